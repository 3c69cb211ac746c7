/*
 * Renders each TopologyTree row from its node's TopoTreeNode: the label with any alarm count, and
 * an icon taken from the device model the tree holds by path, or from the renderer's folder icons.
 */
package com.telvetor.vantage.applet.topoviewer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a node's label, a device's type and status icon, a folder's folder icon, and an alarmed
 * node's alarm count.
 */
public class TopoNodeRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Sets the selection colors and default icons first; an admin node keeps that default
		// icon, and so does a device whose icon lookup gives null.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		TopoTreeNode node = (TopoTreeNode) ((DefaultMutableTreeNode) value).getUserObject();
		String text = node.getLable();
		// A node labelled Office with 3 alarms shows as "Office (3)".
		if (node.isAlarmed())
			text = text + " (" + node.getAlarmNum() + ")";
		setText(text);
		if (node.isDevice()) {
			TelveTorModel model = ((TopologyTree) tree).getDeviceModel(node.getPath());
			ImageIcon icon = ZyWallTypeUIMgr.getZyWallImageIcon(model);
			if (icon != null)
				setIcon(icon);
		} else if (node.isGroupFolder() || node.isAccountFolder()) {
			setIcon(expanded ? getOpenIcon() : getClosedIcon());
		}
		return this;
	}
}
