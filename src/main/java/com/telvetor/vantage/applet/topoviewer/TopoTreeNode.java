package com.telvetor.vantage.applet.topoviewer;

/**
 * One node of a topology tree as the server holds it: a label, a node type and a full path
 * ("root@MainView:root:Office"). A device's path ends with its decimal device ID and its label is
 * the device name; a folder's or an admin's path ends with its label.
 */
public class TopoTreeNode
{
	public static final String DELIMITER = ":";

	public static final byte groupFolder = 0;
	public static final byte accountFolder = 1;
	public static final byte ZYWALL = 2;
	public static final byte ADSL = 3;
	public static final byte ZYAIR = 4;
	public static final byte ADMIN = 5;

	String label;
	byte nodeType;
	String path;
	int alarmNum = 0;

	public TopoTreeNode(String label, byte nodeType, String path)
	{
		this.label = label;
		this.nodeType = nodeType;
		this.path = path;
	}

	public TopoTreeNode(String label, byte nodeType)
	{
		this(label, nodeType, label);
	}

	public String getLable() { return label; }

	public String getPath() { return path; }

	public byte getNodeType() { return nodeType; }

	public boolean isDevice()
	{
		return nodeType == ZYWALL || nodeType == ADSL || nodeType == ZYAIR;
	}

	public boolean isGroupFolder() { return nodeType == groupFolder; }

	public boolean isAccountFolder() { return nodeType == accountFolder; }

	public boolean isAdmin() { return nodeType == ADMIN; }

	public int getAlarmNum() { return alarmNum; }

	public void setAlarmNum(int alarmNum) { this.alarmNum = alarmNum; }

	public void addAlarmNum() { alarmNum++; }

	public boolean isAlarmed() { return alarmNum > 0; }

	/**
	 * The number of segments below the view's root: 0 for "root@MainView:root", 1 for a node
	 * right under it.
	 */
	public int getDeepth()
	{
		int count = -1;
		for (int i = path.indexOf(DELIMITER); i != -1; i = path.indexOf(DELIMITER, i + 1))
			count++;
		return count;
	}

	/**
	 * The label: getTopoPath joins the nodes' strings into paths.
	 */
	public String toString() { return label; }

	public boolean equals(Object obj)
	{
		if (!(obj instanceof TopoTreeNode))
			return false;
		TopoTreeNode other = (TopoTreeNode) obj;
		return nodeType == other.nodeType && label.equals(other.label)
				&& (path == null ? other.path == null : path.equals(other.path));
	}

	public int hashCode()
	{
		return label.hashCode() * 31 + nodeType;
	}
}
