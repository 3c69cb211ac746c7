package com.telvetor.vantage.applet.topoviewer;

import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.commons.TopoViewForm;
import com.telvetor.vantage.communicator.ErrorMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * The applet's client of the management server. Each request is a GET of
 * codebase + "topology/" + operation, with the arguments in the query; the server answers in
 * plain text, one record a line, fields split by tabs. An operation that changes something
 * answers with one line, the error code, which is returned as it came.
 */
public class TopologyModelMgr
{
	TopoTreeApplet applet;

	// The views of the current user, defaults first; loaded on first use.
	Vector topologyModel_vec = null;

	private static TopologyModelMgr instance = null;

	/**
	 * One manager per applet: a reloaded applet gets a fresh one.
	 */
	public static TopologyModelMgr getInstance()
	{
		if (instance == null || instance.applet != TopoTreeApplet.getInstance())
		{
			instance = new TopologyModelMgr();
		}
		return instance;
	}

	protected TopologyModelMgr()
	{
		applet = TopoTreeApplet.getInstance();
	}

	/**
	 * Returns the live Vector of TopologyModel, not a copy.
	 */
	public Vector getAll()
	{
		if (topologyModel_vec == null)
		{
			topologyModel_vec = new Vector();
			for (Iterator it = request("views", new String[] {"user", applet.getCurrentUser()}).iterator(); it.hasNext();)
			{
				String[] f = ((String) it.next()).split("\t", -1);
				topologyModel_vec.add(new TopologyModel(new TopoViewForm(f[0], f[1], f[2])));
			}
		}
		return topologyModel_vec;
	}

	public void add(TopologyModel model)
	{
		String errCode = requestCode("addView", new String[] {"user", applet.getCurrentUser(), "id", model.ID, "name", model.displayID, "note", model.note});
		if (ErrorMessage.SUCCESS.equals(errCode))
			getAll().add(model);
		else
			System.out.println("TopologyModelMgr.add: " + errCode);
	}

	public void edit(TopologyModel model)
	{
		String errCode = requestCode("editView", new String[] {"id", model.ID, "note", model.note});
		System.out.println("TopologyModelMgr.edit: " + errCode);
	}

	/**
	 * The rows are indexes into getAll(), in ascending order.
	 */
	public void delete(int[] rows)
	{
		for (int i = rows.length - 1; i >= 0; i--)
		{
			TopologyModel model = (TopologyModel) getAll().elementAt(rows[i]);
			String errCode = requestCode("deleteView", new String[] {"id", model.ID});
			if (ErrorMessage.SUCCESS.equals(errCode))
				getAll().remove(rows[i]);
			else
				System.out.println("TopologyModelMgr.delete: " + errCode);
		}
	}

	public boolean doesModelExist(String ID)
	{
		for (Iterator it = getAll().iterator(); it.hasNext();)
		{
			if (((TopologyModel) it.next()).ID.equals(ID))
				return true;
		}
		return false;
	}

	/**
	 * The nodes right under a full path, in the server's order.
	 */
	public Collection getChildTopoNodes(String path)
	{
		Vector nodes = new Vector();
		for (Iterator it = request("children", new String[] {"path", path}).iterator(); it.hasNext();)
			nodes.add(createTopoNode((String) it.next()));
		return nodes;
	}

	/**
	 * The node that scopes a user other than root, or null when the user is not associated.
	 */
	public TopoTreeNode getTopoNodeByUID(String uid)
	{
		Vector lines = request("nodeByUID", new String[] {"uid", uid});
		if (lines.isEmpty())
			return null;
		return createTopoNode((String) lines.firstElement());
	}

	public String addTopoNode(String topoID, String path, String name, String viewtype, byte type, String nodeID)
	{
		return requestCode("addNode", new String[] {"path", getFullPath(topoID, path), "name", name,
				"viewtype", viewtype, "type", String.valueOf(type), "nodeID", nodeID});
	}

	/**
	 * Unmaps a node: it goes with everything under it, and its devices return to the unmapped
	 * devices of the view.
	 */
	public String deleteTopoNode(String topoID, String path, String displayID, byte type)
	{
		return requestCode("deleteNode", new String[] {"path", getFullPath(topoID, path), "type", String.valueOf(type)});
	}

	/**
	 * Removes a device node, and the device from management for good.
	 */
	public String removeTopoNode(String topoID, String path, String displayID, long deviceID)
	{
		return requestCode("removeNode", new String[] {"path", getFullPath(topoID, path), "deviceID", String.valueOf(deviceID)});
	}

	/**
	 * The unmapped devices of the main view that the current user owns, all of them for root.
	 */
	public void getUnMapDevicesbyUID(String topoID)
	{
		addUnMapDevices(request("unmapByUID", new String[] {"uid", applet.getCurrentUser()}));
	}

	public void getUnMapDevicesbyViewType(String topoID)
	{
		addUnMapDevices(request("unmapByView", new String[] {"view", topoID}));
	}

	private void addUnMapDevices(Vector lines)
	{
		for (Iterator it = lines.iterator(); it.hasNext();)
		{
			String[] f = ((String) it.next()).split("\t", -1);
			TelveTorModelMgr.getInstance().addUnMapDevice(registerDevice(f, 0));
		}
	}

	/**
	 * A path relative to the tree's root made full, the way TopologyTree.syncTreeNodes does.
	 */
	private String getFullPath(String topoID, String path)
	{
		if (applet.getCurrentUser().equals("root"))
			return topoID + TopoTreeNode.DELIMITER + path;
		String userScope = applet.getUserScope();
		return userScope.substring(0, userScope.lastIndexOf(TopoTreeNode.DELIMITER)) + TopoTreeNode.DELIMITER + path;
	}

	/**
	 * A node line: type, label, path, then for a device its fields (see registerDevice) and for
	 * an admin whether the admin is logged in.
	 */
	private TopoTreeNode createTopoNode(String line)
	{
		String[] f = line.split("\t", -1);
		TopoTreeNode node = new TopoTreeNode(f[1], Byte.parseByte(f[0]), f[2]);
		if (node.isDevice())
			registerDevice(f, 3);
		else if (node.isAdmin())
			AdminModelMgr.getInstance().add(new AdminModel(node.getLable(), Boolean.valueOf(f[3]).booleanValue()));
		return node;
	}

	/**
	 * Device fields from index i: ID, type label, status label, name, WAN IP, account UID. A
	 * device is added once; later answers bring its status, name and WAN IP up to date.
	 */
	private TelveTorModel registerDevice(String[] f, int i)
	{
		long id = Long.parseLong(f[i]);
		TelveTorStatus status = TelveTorStatus.getTelveTorStatus(f[i + 2]);
		TelveTorModelMgr zyModelMgr = TelveTorModelMgr.getInstance();
		TelveTorModel model = zyModelMgr.getTelveTorModel(id);
		if (model == null)
		{
			model = new TelveTorModel(id, TelveTorType.getTelveTorType(f[i + 1]), f[i + 3], f[i + 4], f[i + 5], status);
			zyModelMgr.add(model);
		}
		else
		{
			model.setTelveTorStatus(status);
			model.setName(f[i + 3]);
			model.setWanIP(f[i + 4]);
		}
		return model;
	}

	/**
	 * The answer's first line: an error code.
	 */
	private String requestCode(String operation, String[] args)
	{
		Vector lines = request(operation, args);
		if (lines.isEmpty())
			return ErrorMessage.COMMERROR;
		return (String) lines.firstElement();
	}

	/**
	 * The answer's lines, none when the server cannot be reached. The args are name, value pairs;
	 * a null value is left out.
	 */
	private Vector request(String operation, String[] args)
	{
		Vector lines = new Vector();
		try
		{
			StringBuffer query = new StringBuffer();
			for (int i = 0; i < args.length; i += 2)
			{
				if (args[i + 1] == null)
					continue;
				query.append(query.length() == 0 ? "?" : "&");
				query.append(args[i]).append('=').append(URLEncoder.encode(args[i + 1], "UTF-8"));
			}
			URL url = new URL(applet.getCodeBase(), "topology/" + operation + query);
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			for (String line = in.readLine(); line != null; line = in.readLine())
				lines.add(line);
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return lines;
	}
}
