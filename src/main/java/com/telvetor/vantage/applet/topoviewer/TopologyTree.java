/*
 * Builds a Swing tree that mirrors the topology kept by TopologyModelMgr and keeps it in step with
 * that manager. The constructor picks a root from the current user and view, then createTree loads
 * child nodes recursively from the manager, and syncWithServer later reconciles the loaded nodes
 * against the manager's current children. Every insert and removal is announced through the
 * DefaultTreeModel, and createTreeNode registers each device node in deviceNode_map and
 * MAC_TreePath as it is made. Selection lives in three shared fields, selectedTreeNode,
 * selectedTreePath and lastSelectedPath, which the add, delete, search and click methods read and
 * update, so new children go under whatever node is currently selected. An alarmed device adds one
 * to the alarm count of each node on its path, and clearAlarm takes one off each; clickTreeNode
 * turns the selected node into a dynamicMenu.do request shown in the contentFrame frame.
 */
package com.telvetor.vantage.applet.topoviewer;

import com.telvetor.vantage.commons.Converter;
import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.communicator.ErrorMessage;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This is the main body of the vis view tree. It holds TelvetorDevice models and
 * maintains the view tree information.
 */

public class TopologyTree extends JTree implements TopologyTreeIF {

	// The tree's data model containing the visualization tree information
	protected TopologyModel topologyModel;

	// Paths that were expanded, collected during synchronization.
	protected Vector expandedPathes = new Vector();

	/**
	 * Display ID of the topology model, copied in the constructor and sent as viewType in every
	 * click request and in every addTopoNode call.
	 */
	protected String viewtype;

	/**
	 * Topology path of the tree's root, which createRootTree loads first; the constructor also
	 * pushes it to the applet through setUserScope.
	 */
	protected String userScope;

	/**
	 * Taken from the constructor argument, and cleared when a non-root user has no topology node.
	 */
	protected boolean showPopup;

	// Menu for Device
	protected JPopupMenu devicePopupMenu;

	// Menu for Device which was off line.
	protected JPopupMenu offLineDevicePopupMenu;

	// Menu for folder
	protected JPopupMenu folderPopupMenu;

	// Menu for folder when the folder is on Top.
	protected JPopupMenu folderPopupMenuForRoot;

	// Menu for Admin
	protected JPopupMenu adminPopupMenu;

	protected JMenu subMenu;

	protected JMenu subAlarmMenu;

	// The TopologyTree root. This is where the tree begins.
	protected DefaultMutableTreeNode rootTreeNode;

	// The deepth of the TopologyTree under root.
	protected int TreeDeepth = 7;

	/**
	 * Read and written only by isEnabled and setEnabled below; the constructor sets it false for
	 * an unassociated user.
	 */
	public boolean enabled = true;
	
	/**
	 * Toggled by beginTransact and endTransact and read back through isTransacting.
	 */
	protected boolean isTransacting = false;

	/**
	 * Cached selection model, assigned from getSelectionModel in syncWithServer and clickTreeNode;
	 * selectAlarmedDevicePath uses it directly, so one of those must have run first.
	 */
	protected TreeSelectionModel selModel;

	/**
	 * Set by addRootNode or by the constructor; node inserts and removals go through it so the
	 * JTree is notified.
	 */
	protected DefaultTreeModel treeModel;

	/**
	 * deleteTreeNode(DefaultMutableTreeNode) adds a removed device's ID back to this list.
	 */
	protected DeviceListModelEx deviceListModel;

	/**
	 * Maps "00" plus the device ID in lowercase hex to the node's topology path, filled by
	 * createTreeNode; for example ID 0xA1B2 gives key "00a1b2".
	 */
	protected Hashtable MAC_TreePath = new Hashtable();

	/**
	 * Maps the device ID as a decimal string to its tree node; createTreeNode adds entries and the
	 * delete and remove methods drop them.
	 */
	protected Map deviceNode_map = new Hashtable();

	/**
	 * Keyed by admin UID; deleteTreeNode drops the entry when an admin node goes.
	 */
	protected Map adminNode_map = new Hashtable();

	/**
	 * Path the user last chose; addDevice, syncSelectedPath and selectedFitNodeAfterDeletion read
	 * or reset the selection from it.
	 */
	public TreePath lastSelectedPath = null;

	/**
	 * Kept paired with selectedTreePath by setSelectedTreeNode and setSelectedTreePath.
	 */
	public DefaultMutableTreeNode selectedTreeNode = null;

	public TreePath selectedTreePath = null;

	public TreePath alarmedDevicePath = null;

	/**
	 * Leaves every model, root and selection field unset.
	 */
	public TopologyTree() {
	}

	/**
	 * Delegates with popup menus enabled.
	 */
	public TopologyTree(TopologyModel myModel) {
		this(myModel, true);
	}

	/**
	 * Picks the root from the view and the user. In the main view, root gets the default root
	 * folder with the default path as scope; any other user is rooted at their own topology node,
	 * or at a disabled UnAssociated folder with popups off when the manager has no node for them.
	 * Every other view gets the default root and takes that node's path as scope.
	 */
	public TopologyTree(TopologyModel myModel, boolean showPopup) {
		this.setOpaque(false);
		this.showPopup = showPopup;
		topologyModel = myModel;
		viewtype = myModel.displayID;
		TopologyModelMgr topologyModelMgr = TopologyModelMgr.getInstance();
		String currentUser = TopoTreeApplet.getInstance().getCurrentUser();

		// The user name is compared by equals, so the applet must report a non-null current user.
		if (topologyModel.displayID.equals(TopologyModel.MAINVIEW)
				&& currentUser.equals("root")) {
			addRootNode(TopologyModel.DEFAULTROOT, TopoTreeNode.groupFolder);
			TopoTreeApplet.getInstance().setUserScope(TopologyModel.DEFAULTPATH);
			userScope = TopologyModel.DEFAULTPATH;
			this.createRootTree();
		} else if (topologyModel.displayID.equals(TopologyModel.MAINVIEW)) {
			TopoTreeNode userNode = topologyModelMgr
					.getTopoNodeByUID(currentUser);
			if (userNode != null) {
				System.out.println("userScope-----" + userNode.getPath());
				TopoTreeApplet.getInstance().setUserScope(userNode.getPath());
				userScope = userNode.getPath();
				// The model root is replaced here directly, because this branch builds the root
				// from the user's own node instead of calling addRootNode.
				rootTreeNode = createTreeNode(userNode);
				treeModel = (DefaultTreeModel) this.getModel();
				treeModel.setRoot(rootTreeNode);
				this.createRootTree();
			} else {
				// No topology is loaded for an unassociated user, so the tree shows only this
				// folder.
				addRootNode("UnAssociated", TopoTreeNode.groupFolder);
				enabled = false;
				this.showPopup = false;
			}
		} else {
			// The other views start at their own root folder, as root's MainView does.
			addRootNode(TopologyModel.DEFAULTROOT, TopoTreeNode.groupFolder);
			// The scope is read back from the node addRootNode built, that is user, view ID and
			// root name joined by the delimiters.
			userScope = ((TopoTreeNode) rootTreeNode.getUserObject()).getPath();
			TopoTreeApplet.getInstance().setUserScope(userScope);
			this.createRootTree();
		}
		// None of the branches above sets the selection, so it defaults to the root, and
		// lastSelectedPath starts as the same path.
		if(selectedTreeNode == null){
			selectedTreeNode = rootTreeNode;
		}
		if (selectedTreePath == null) {
			selectedTreePath = new TreePath(selectedTreeNode.getPath());
		}
		if(lastSelectedPath == null){
			lastSelectedPath = selectedTreePath;
		}
		this.setCellRenderer(new TopoNodeRenderer());
		deviceListModel = topologyModel.getDeviceListModel();
		
	}

	
	/**
	 * @return rootTreeNode
	 */
	public DefaultMutableTreeNode getRootTreeNode() {
		return this.rootTreeNode;
	}

	/**
	 * @param rootTreeNode
	 */
	public void setRootTreeNode(DefaultMutableTreeNode rootTreeNode) {
		this.rootTreeNode = rootTreeNode;
	}

	/**
	 * @return topologyModel
	 */
	public TopologyModel getTopologyModel() {
		return this.topologyModel;
	}

	/**
	 * @param topologyModel
	 */
	public void setTopologyModel(TopologyModel topologyModel) {
		this.topologyModel = topologyModel;
	}

	/**
	 * @return enabled
	 */
	public boolean isEnabled() {
		// Returns this class's flag, not the component's enabled property.
		return this.enabled;
	}

	/**
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		// Does not call super, so the Swing enabled property of the component stays unchanged.
		this.enabled = enabled;
	}

	/**
	 * @return isTransacting
	 */
	public boolean isTransacting() {
		return isTransacting;
	}
	
	/**
	 * Begin transacting.
	 */
	public void beginTransact() {
		isTransacting = true;
	}
	
	/**
	 * End transacting.
	 */
	public void endTransact() {
		isTransacting = false;
	}

	/**
	 * @return deviceListModel
	 */
	public DeviceListModelEx getDeviceListModel() {
		return this.deviceListModel;
	}

	/**
	 * @param deviceListModel
	 */
	public void setDeviceListModel(DeviceListModelEx deviceListModel) {
		this.deviceListModel = deviceListModel;
	}

	/**
	 * @return the selectedTreeNode
	 */
	public DefaultMutableTreeNode getSelectedTreeNode() {
		return selectedTreeNode;
	}

	/**
	 * @param selectedTreeNode
	 *            the selectedTreeNode to set
	 */
	public void setSelectedTreeNode(DefaultMutableTreeNode selectedTreeNode) {
		// The path is derived from the node's ancestors, and setSelectionPath also moves the
		// JTree's visible selection, which notifies selection listeners.
		this.selectedTreeNode = selectedTreeNode;
		this.selectedTreePath = new TreePath(this.selectedTreeNode.getPath());
		setSelectionPath(this.selectedTreePath);
	}

	/**
	 * @return the selectedTreePath
	 */
	public TreePath getSelectedTreePath() {
		return selectedTreePath;
	}

	/**
	 * @param selectedTreePath
	 *            the selectedTreePath to set
	 */
	public void setSelectedTreePath(TreePath selectedTreePath) {
		// The path's last component must be a DefaultMutableTreeNode, since the node field is cast
		// from it after the selection moves.
		this.selectedTreePath = selectedTreePath;
		setSelectionPath(this.selectedTreePath);
		this.selectedTreeNode = (DefaultMutableTreeNode) this.selectedTreePath
				.getLastPathComponent();
	}

	/**
	 * @return the lastSelectedPath
	 */
	public TreePath getLastSelectedPath() {
		return lastSelectedPath;
	}

	/**
	 * @param lastSelectedPath
	 *            the lastSelectedPath to set
	 */
	public void setLastSelectedPath(TreePath lastSelectedPath) {
		this.lastSelectedPath = lastSelectedPath;
	}

	/**
	 * Create the main tree.
	 */

	public void createRootTree() {
		// Loads the whole subtree under userScope recursively into rootTreeNode, so the root must
		// already exist.
		this.createTree(userScope, rootTreeNode, true);
	}


	/**
	 * The menus are injected after construction; getRelatedPopupMenu hands them out by node type
	 * and returns null for any menu that was never set.
	 */
	public void setDevicePopupMenu(JPopupMenu popupMenu) {
		this.devicePopupMenu = popupMenu;
	}

	public void setOffLineDevicePopupMenu(JPopupMenu popupMenu) {
		this.offLineDevicePopupMenu = popupMenu;
	}

	public void setFolderPopupMenu(JPopupMenu popupMenu) {
		this.folderPopupMenu = popupMenu;
	}

	public void setFolderPopupMenuForRoot(JPopupMenu popupMenu) {
		this.folderPopupMenuForRoot = popupMenu;
	}

	public void setAdminPopupMenu(JPopupMenu popupMenu) {
		this.adminPopupMenu = popupMenu;
	}

	/**
	 * Get the TelveTorModel according to the current topology node path.
	 */
	public TelveTorModel getDeviceModel(String topoPath) {
		// The device ID is the text after the last delimiter of the path, parsed as a decimal
		// long; a path ending in 12345 looks up ID 12345, and a non-numeric tail throws
		// NumberFormatException.
		String sgidStr = topoPath.substring(topoPath
				.lastIndexOf(TopoTreeNode.DELIMITER) + 1);
		return TelveTorModelMgr.getInstance().getTelveTorModel(
				Long.valueOf(sgidStr).longValue());
	}

	/**
	 * Get the AdminModel according to the current topology node path.
	 */
	public AdminModel getAdminModel(String topoPath) {
		// The admin UID is the last segment taken as is; with no delimiter present, lastIndexOf
		// gives -1 and the whole string is used.
		String uid = topoPath.substring(topoPath
				.lastIndexOf(TopoTreeNode.DELIMITER) + 1);
		return AdminModelMgr.getInstance().getAdminModel(uid);
	}

	/**
	 * Create an instance of tree node and update the tree.
	 * 
	 * @param topoTreeNode the topology node
	 * @return DefaultMutableTreeNode a tree node
	 */
	public DefaultMutableTreeNode createTreeNode(TopoTreeNode topoTreeNode) {
		// Device nodes get allowsChildren false, so inserting under one throws
		// IllegalStateException, while folder and admin nodes accept children.
		DefaultMutableTreeNode telvetorNode = new DefaultMutableTreeNode(
				topoTreeNode, !topoTreeNode.isDevice());
		if (topoTreeNode.isDevice()) {
			// The device model must already be in TelveTorModelMgr, because its ID feeds both
			// maps; ID 0xA1B2 is stored as "41394" in deviceNode_map and as "00a1b2" in
			// MAC_TreePath.
			TelveTorModel model = this.getDeviceModel(topoTreeNode.getPath());
			this.deviceNode_map.put(Long.toString(model.getID()), telvetorNode);
			this.MAC_TreePath.put("00" + Long.toHexString(model.getID()),
					topoTreeNode.getPath());
		} else if (topoTreeNode.isAdmin()) {
		}
		return telvetorNode;
	}


	/**
	 * Reads flat triples of MAC, name and type, adds each triple as an OFF device model and as a
	 * child of the selected node, then fires one insertion event. The array length must be a
	 * multiple of three: six entries add two devices at child indexes n and n+1, where n was the
	 * old child count.
	 */
	public void addAllDevices(String[] searchResult) {
		int count = searchResult.length;
		// One slot per triple, filled as childCount increments so the indexes match the order of
		// appending.
		int[] newIndexs = new int[count / 3];
		TelveTorModelMgr zyModelMgr = TelveTorModelMgr.getInstance();
		int childCount = selectedTreeNode.getChildCount();
		int i = 0, j = 0;
		while (i < count) {
			String MAC = searchResult[i];
			String deviceName = searchResult[i + 1];
			String typeStr = searchResult[i + 2];
			long sgid = Converter.MAC2SGID(MAC);
			TelveTorModel model = new TelveTorModel(sgid, TelveTorType
					.getTelveTorType(typeStr), deviceName, "0.0.0.0", "",
					TelveTorStatus.OFF);
			zyModelMgr.add(model);

			// Node type defaults to ZYAIR and is replaced when the type code is a ZyWall or ADSL
			// type; addDevice repeats this mapping.
			byte tpNodeType = TopoTreeNode.ZYAIR;
			short szType = TelveTorType.getTelveTorType(typeStr).getType();
			if (TelveTorType.isZyWall(szType)) {
				tpNodeType = TopoTreeNode.ZYWALL;
			} else if (TelveTorType.isADSL(szType)) {
				tpNodeType = TopoTreeNode.ADSL;
			}

			String device_sgid = String.valueOf(sgid);
			TopoTreeNode selectedNode = (TopoTreeNode) selectedTreeNode
					.getUserObject();
			// Device paths end with the decimal ID, which getDeviceModel parses back.
			String path = selectedNode.getPath() + TopoTreeNode.DELIMITER
					+ device_sgid;
			DefaultMutableTreeNode treeNode = createTreeNode(new TopoTreeNode(
					deviceName, tpNodeType, path));
			selectedTreeNode.add(treeNode);
			newIndexs[j] = childCount++;
			i += 3;
			j++;
		}
		// A single batched event covers all the new children; the selected path is then expanded
		// so they show.
		treeModel.nodesWereInserted(selectedTreeNode, newIndexs);
		this.expandPath(selectedTreePath);
	}

	/**
	 * @param nodePath
	 * @param deviceName
	 * @param deviceType
	 */
	public void addDevice(String nodePath, String deviceName,
			String deviceType) {
		// Restores the selection from lastSelectedPath first, so the device goes under the node
		// the user last chose rather than whatever selectedTreePath held.
		selectedTreePath = lastSelectedPath;
		selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath
				.getLastPathComponent();
		byte tpNodeType = TopoTreeNode.ZYAIR;
		short szType = TelveTorType.getTelveTorType(deviceType).getType();
		if (TelveTorType.isZyWall(szType)) {
			tpNodeType = TopoTreeNode.ZYWALL;
		} else if (TelveTorType.isADSL(szType)) {
			tpNodeType = TopoTreeNode.ADSL;
		}
	
	TopoTreeNode selectedNode = (TopoTreeNode) selectedTreeNode
				.getUserObject();
		String path = selectedNode.getPath() + TopoTreeNode.DELIMITER
				+ nodePath;
		// nodePath must be a decimal ID; the node's label comes from ToponodeNameMapping for that
		// ID.
		String deviceNameMapping = new ToponodeNameMapping(Long
				.parseLong(nodePath)).toString();
		DefaultMutableTreeNode treeNode = createTreeNode(new TopoTreeNode(
				deviceNameMapping, tpNodeType, path));
		selectedTreeNode.add(treeNode);
		int[] newIndexs = new int[1];
		// The new child was appended, so its index is the new count minus one; three existing
		// children give index 3.
		newIndexs[0] = selectedTreeNode.getChildCount() - 1;

		treeModel.nodesWereInserted(selectedTreeNode, newIndexs);
	}
	

	/**
	 * Input beginning with the prefix below, ignoring case, is searched as a MAC, and anything
	 * else as a label substring; both searches start just after the current selection and wrap
	 * round. A hit is selected, stored as lastSelectedPath and clicked, and a miss on either
	 * branch ends in the error dialog.
	 */
	public void search(String object) {
		int i = 0;
		TreePath searchPath;
		String currentUser = TopoTreeApplet.getInstance().getCurrentUser();
		// Search device by MAC
		if (object.toLowerCase().startsWith("00a0c5")) {
			searchPath = this.findDeviceByMac(object);
			if (searchPath != null) {
				System.out.println("tree.serach:" + searchPath);

				this.setSelectionPath(searchPath);
				this.lastSelectedPath = searchPath;
				this.clickTreeNode(searchPath);
				return;
			}
		} else // search Node by string
		{
			searchPath = this.findNodeByName(object);
			if (searchPath != null) {
				System.out.println("tree.serach:" + searchPath);

				this.setSelectionPath(searchPath);
				this.lastSelectedPath = searchPath;
				this.clickTreeNode(searchPath);
				return;
			}
		}
		JOptionPane.showMessageDialog(TopoTreeApplet.getInstance(),
				"Can not find the node. ", "Search fail",
				JOptionPane.ERROR_MESSAGE);

	}

	/**
	 * Finds the next alarmed device from startNode and, if one exists, makes it the selection in
	 * all three fields and clicks it.
	 */
	public void selectAlarmedDevicePath(DefaultMutableTreeNode startNode) {
		TreePath parentPath = null;

		// find in the fold
		parentPath = this.findAlarmDeviceInFold(startNode);
		if (parentPath == null)
		{
			return;
		}
		
		this.lastSelectedPath = parentPath;
		this.selectedTreePath = lastSelectedPath;
		this.selectedTreeNode = (DefaultMutableTreeNode) this.selectedTreePath
				.getLastPathComponent();
		selModel.setSelectionPath(lastSelectedPath);
		this.clickTreeNode(selectedTreePath);

	}

	/**
	 * Returns the given node at once if it is an alarmed device. Otherwise it walks the node's
	 * subtree in preorder, starting after the current selection when that lies strictly inside the
	 * subtree, and on a miss wraps to scan from the top through the selection. A hit also becomes
	 * the selection through setSelectedTreeNode.
	 */
	public TreePath findAlarmDeviceInFold(DefaultMutableTreeNode treeNode) {
		System.out.println("Enter findAlarmDeviceInFold");
		if (treeNode == null) {
			return null;
		}
		TreePath selectedPath = null;
		TopoTreeNode topoTreeNode = (TopoTreeNode) treeNode.getUserObject();
		if (topoTreeNode.isDevice() && topoTreeNode.isAlarmed()) {
			System.out.println("self is alarm");
			TreeNode[] nodes = treeNode.getPath();
			selectedPath = new TreePath(nodes);
			this.setSelectedTreeNode(treeNode);
			return selectedPath;
		}
		// For example, with children A, B, C and B selected, the scan checks C first, then wraps
		// and checks the start node, A and B.
		DefaultMutableTreeNode selectedNode = selectedTreeNode;
		boolean desend = treeNode.isNodeDescendant(selectedNode);
		Enumeration searchpath = treeNode.preorderEnumeration();
		if (desend && !treeNode.equals(selectedNode)) {
			while (searchpath.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) searchpath
						.nextElement();
				if (node == selectedNode) {
					break;
				}
			}
		}

		// When the selection is outside the subtree or is the start node itself, the skip loop did
		// not run, so this loop alone covers the whole subtree from its top.
		int searchIndex=0;
		while (searchpath.hasMoreElements()) {
			System.out.println("alarm Search: " + searchIndex);
			searchIndex++;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) searchpath
					.nextElement();
			TopoTreeNode toponode = (TopoTreeNode) node.getUserObject();
			if (toponode.isDevice() && toponode.isAlarmed()) {
				TreeNode[] nodes = node.getPath();
				selectedPath = new TreePath(nodes);
				this.setSelectedTreeNode(node);
				return selectedPath;
			}
		}
		if (desend && !treeNode.equals(selectedNode)) {
			// not find in the first round, then begin to find agaim from root.
			searchpath = treeNode.preorderEnumeration();
			while (searchpath.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) searchpath
						.nextElement();
				TopoTreeNode toponode = (TopoTreeNode) node.getUserObject();
				if (toponode.isDevice() && toponode.isAlarmed()) {
					TreeNode[] nodes = node.getPath();
					selectedPath = new TreePath(nodes);
					this.setSelectedTreeNode(node);
					return selectedPath;
				}
				if (node == selectedNode) {
					break;
				}
			}
		}
		return null;
	}

	/**
	 * Finds the first node whose label contains nodeName, scanning in preorder from just after the
	 * selected node to the end, then from the root through the selected node itself, so repeated
	 * calls step through matches in tree order. The match is case-sensitive and becomes the
	 * selection.
	 */
	public TreePath findNodeByName(String nodeName) {
		DefaultMutableTreeNode root = this.getRootTreeNode();
		TreePath selectedPath = null;
		DefaultMutableTreeNode selectedNode = this.selectedTreeNode;
		// With no selection the first loop stops at the root, so the scan begins with the root's
		// first child.
		if (selectedNode == null) {
			selectedNode = root;
		}
		Enumeration searchpath = root.preorderEnumeration();
		while (searchpath.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) searchpath
					.nextElement();
			if (node == selectedNode) {
				break;
			}
		}
		while (searchpath.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) searchpath
					.nextElement();
			TopoTreeNode topoNode = (TopoTreeNode) node.getUserObject();
			String lable = topoNode.toString();
			System.out.println("Search Node: " + lable);
			// An empty nodeName is contained in every label, so it selects the node right after
			// the current one.
			if (lable.indexOf(nodeName) != -1) {
				TreeNode[] nodes = node.getPath();
				selectedPath = new TreePath(nodes);
				this.setSelectedTreeNode(node);
				return selectedPath;
			}
		}
		// else then begin to find agaim from root.
		searchpath = root.preorderEnumeration();
		while (searchpath.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) searchpath
					.nextElement();
			TopoTreeNode topoNode = (TopoTreeNode) node.getUserObject();
			String lable = topoNode.toString();
			System.out.println("Searce Node: " + lable);

			if (lable.indexOf(nodeName) != -1) {
				TreeNode[] nodes = node.getPath();
				selectedPath = new TreePath(nodes);
				this.setSelectedTreeNode(node);
				return selectedPath;
			}
			if (node == selectedNode) {
				break;
			}
		}
		return null;

	}

	/**
	 * Uses the same wrap-round order as findNodeByName, but compares only leaf device nodes, each
	 * by "00" plus its lowercase hex ID against the input ignoring case; ID 0xA1B2 matches
	 * "00A1B2".
	 */
	public TreePath findDeviceByMac(String device_Mac) {
		if (device_Mac == null)
			return null;
		DefaultMutableTreeNode root = this.getRootTreeNode();
		TreePath selectedPath = null;
		DefaultMutableTreeNode selectedNode = this.selectedTreeNode;
		if (selectedNode == null) {
			selectedNode = root;
		}
		Enumeration searchpath = root.preorderEnumeration();
		while (searchpath.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) searchpath
					.nextElement();
			if (node == selectedNode) {
				break;
			}
		}

		while (searchpath.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) searchpath
					.nextElement();
			if (!node.isLeaf())
				continue;
			TopoTreeNode topoNode = (TopoTreeNode) node.getUserObject();
			// If the Node is not a device , skip
			if (!topoNode.isDevice())
				continue;
			System.out
					.println("Searce device, topoNodePath: " + topoNode.getPath());
			// Each candidate's model is looked up by parsing its path, so every device node
			// visited needs a model in TelveTorModelMgr.
			TelveTorModel model = this.getDeviceModel(topoNode.getPath());
			String MAC = "00" + Long.toHexString(model.getID());
			System.out.println("Current MAC" + MAC);
			if (device_Mac.equalsIgnoreCase(MAC)) {
				TreeNode[] nodes = node.getPath();
				selectedPath = new TreePath(nodes);
				this.setSelectedTreeNode(node);
				return selectedPath;
			}
		}
		// else then begin to find agaim from root.
		searchpath = root.preorderEnumeration();
		while (searchpath.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) searchpath
					.nextElement();
			if (!node.isLeaf())
				continue;
			TopoTreeNode topoNode = (TopoTreeNode) node.getUserObject();
			if (!topoNode.isDevice())
				continue;
			System.out
					.println("Searce device, topoNodePath: " + topoNode.getPath());
			TelveTorModel model = this.getDeviceModel(topoNode.getPath());
			String MAC = "00" + Long.toHexString(model.getID());
			System.out.println("Current MAC" + MAC);
			if (device_Mac.equalsIgnoreCase(MAC)) {
				TreeNode[] nodes = node.getPath();
				selectedPath = new TreePath(nodes);
				this.setSelectedTreeNode(node);
				return selectedPath;
			}
			if (node == selectedNode) {
				break;
			}
		}

		return null;

	}


    /**
     * add the Tree Node which input with user.
     * @param topoNodeStr the node name.
     * @param tpNodeType the node type
     * @return the result of adding the node to the topology model
     */
	public String addTreeNode(String topoNodeStr, byte tpNodeType) {
		// Registers a new child of the selected node with the manager first, and inserts the tree
		// node only when the manager returns null or SUCCESS; any other message goes back to the
		// caller unchanged.
		TopologyModelMgr topoModelMgr = TopologyModelMgr.getInstance();

		// Get the path of current selected node
		String nodePath = getTopoPath(selectedTreePath, topoNodeStr);

		String flag = ErrorMessage.SUCCESS;

		/** Add the Node to Topology tree model */
		flag = topoModelMgr.addTopoNode(topologyModel.ID, nodePath, topoNodeStr,
				viewtype, tpNodeType, null);
		
		TopoTreeNode selectedNode = (TopoTreeNode)selectedTreeNode.getUserObject();
        // The tree node stores a path built from the selected node's stored path, while the
        // manager was given the path built from the displayed labels.
        String path = selectedNode.getPath() +TopoTreeNode.DELIMITER +topoNodeStr;
		if (flag == null || flag.equals(ErrorMessage.SUCCESS)) {
			treeModel.insertNodeInto(createTreeNode(new TopoTreeNode(
					topoNodeStr, tpNodeType, path)), selectedTreeNode,
					selectedTreeNode.getChildCount());
			// A null result is turned into SUCCESS for the caller.
			flag = ErrorMessage.SUCCESS;

		}
		return flag;
	}

    /**
     * add the Tree Node which input with user.
     * @param model the model of device.
     * @param nodePath the path of node you will insert.
     * @param nodeName the node name.
     * @param tpNodeType the node type
     * @param nodeID the device ID
     * @return ErrorMessage.SUCCESS
     */
	
	public String addTreeNode(TelveTorModel model, String nodePath, String nodeName, byte tpNodeType, String nodeID) {
		// Registers the device under nodePath with the manager, then appends a node whose path
		// ends with nodeID, so getDeviceModel can find the model again by parsing it.
		TopologyModelMgr topoModelMgr = TopologyModelMgr.getInstance();
		// Add the Node to Topology tree model
		topoModelMgr.addTopoNode(topologyModel.ID, nodePath, nodeName,
				viewtype, tpNodeType, nodeID);
		
		TopoTreeNode selectedNode = (TopoTreeNode)selectedTreeNode.getUserObject();
        String path = selectedNode.getPath() +TopoTreeNode.DELIMITER +nodeID;
		
        TopoTreeNode toponode = new TopoTreeNode(nodeName, tpNodeType, path);
		// For an alarmed device, the new node and every node from the root down to the selected
		// node gain one alarm, each ancestor being reloaded, all before the insert.
		if(model.getTelveTorStatus().isAlarm()){
			toponode.addAlarmNum();
            TreeNode[] nodes = selectedTreeNode.getPath();
            DefaultMutableTreeNode node=null;
            for(int i=0;i<nodes.length;i++){
            	node= (DefaultMutableTreeNode) nodes[i];
            	TopoTreeNode n = (TopoTreeNode)node.getUserObject();
            	n.addAlarmNum();
            	treeModel.reload(nodes[i]);
            }
        }
		treeModel.insertNodeInto(createTreeNode(toponode), selectedTreeNode,
					selectedTreeNode.getChildCount());
		return ErrorMessage.SUCCESS;
	}

	/**
	 * add the Tree Node which is the AdminNode.
	 * @param topoNodeStr the admin name.
	 * @return ErrorMessage.SUCCESS
	 */
	
	public String addTreeNode(String topoNodeStr) {
		// Admin children are registered with the manager as TopoTreeNode.ADMIN and appended under
		// the selected node; getAdminModel and clickTreeNode identify them by label.
		TopologyModelMgr topoModelMgr = TopologyModelMgr.getInstance();

		// Get the path of current selected node
		String nodePath = getTopoPath(selectedTreePath, topoNodeStr);
		

		// Add the Node to Topology tree model
		topoModelMgr.addTopoNode(topologyModel.ID, nodePath, topoNodeStr,
				viewtype, TopoTreeNode.ADMIN, null);
		TopoTreeNode toponode = new TopoTreeNode(topoNodeStr,
				TopoTreeNode.ADMIN);
		treeModel.insertNodeInto(createTreeNode(toponode), selectedTreeNode,
				selectedTreeNode.getChildCount());

		return ErrorMessage.SUCCESS;
	}
    /**
     * delete the Tree Node by input the node path.
     * @param nodePath
     */
	public void deleteTreeNode(String nodePath) {
		// Looks the node up by label path from the root, and a path that does not resolve does
		// nothing; unlike the node overload, this one neither clears alarms nor returns the device
		// to the list.
		DefaultMutableTreeNode node = getTreeNode(nodePath);
		if (node != null) {
			treeModel.removeNodeFromParent(node);
			if (((TopoTreeNode) node.getUserObject()).isDevice()) {
				TelveTorModel telvetorModel = this.getDeviceModel(((TopoTreeNode) node
						.getUserObject()).getPath());
				long id = telvetorModel.getID();
				deviceNode_map.remove(String.valueOf(id));
			}
		}
	}

    /**
     * delete the Tree Node by input the node object .
     * @param node
     */
	public void deleteTreeNode(DefaultMutableTreeNode node) {
		// Before the node is detached, an alarmed device takes one alarm off each ancestor through
		// its parent, its ID leaves deviceNode_map and goes back into deviceListModel; an admin is
		// looked up by label and dropped from adminNode_map.
		TopoTreeNode topoNode = (TopoTreeNode) node.getUserObject();
		if (topoNode.isDevice()) {
			TelveTorModel telvetorModel = this.getDeviceModel(topoNode.getPath());
			if(telvetorModel.getTelveTorStatus().isAlarm()){
				System.out.println("delete an alarmed device!!!");
				this.clearAlarm((DefaultMutableTreeNode) node.getParent());
			}
			deviceNode_map.remove(String.valueOf(telvetorModel.getID()));
			// Put the device back into the device list
			deviceListModel.add(String.valueOf(telvetorModel.getID()));
			
		} else if (topoNode.isAdmin()) {
			AdminModel adminModel = this.getAdminModel(topoNode.getLable());
			if (null != adminModel) {
				adminNode_map.remove(adminModel.getUID());
			}
		}
		treeModel.removeNodeFromParent(node);
	}

	/**
	 * Clear the alarm flag in the tree node from it's parent to the root node.
	 * @param parentTreeNode
	 */
	public void clearAlarm(DefaultMutableTreeNode parentTreeNode){
		// Recurses to the root first and lowers each node by one on the way back down to the given
		// node, so the root is decremented before its descendants, and a count at zero stays at
		// zero. Counts 2, 1, 1 from root to parent become 1, 0, 0.
		DefaultMutableTreeNode node = parentTreeNode;
        if (!node.isRoot()){
        	//get and clear parent alarm first.
        	this.clearAlarm((DefaultMutableTreeNode)node.getParent());
        	TopoTreeNode topoNode = (TopoTreeNode)node.getUserObject();
        	if(topoNode.getAlarmNum() > 0){
        		topoNode.setAlarmNum(topoNode.getAlarmNum()-1);
        		treeModel.reload(node);
	       	}
	    }else{
    		TopoTreeNode topoNode = (TopoTreeNode)node.getUserObject();
        	if(topoNode.getAlarmNum() > 0){
        		topoNode.setAlarmNum(topoNode.getAlarmNum()-1);
        		treeModel.reload(node);
	       	}
	    }
	
	}
	
	/**
	 * Remove a device node from the tree without returning it to the device
	 * list, clearing its alarm from the ancestors if needed.
	 * @param treeNode
	 */
	public void removeTreeNode(DefaultMutableTreeNode treeNode) {
		// The node must be a device, since its stored path is parsed as a device ID.
		TelveTorModel telvetorModel = this.getDeviceModel(((TopoTreeNode) treeNode
				.getUserObject()).getPath());
		System.out.println("delete id :" + String.valueOf(telvetorModel.getID()));
		deviceNode_map.remove(String.valueOf(telvetorModel.getID()));
		if(telvetorModel.getTelveTorStatus().isAlarm()){
			this.clearAlarm((DefaultMutableTreeNode) treeNode.getParent());
		}
		treeModel.removeNodeFromParent(treeNode);
	}

	/**
	 * Synchronize this tree with the server.
	 */

	public void syncWithServer() {
		// Get tree's root node;
		TopoTreeNode topoNode = (TopoTreeNode) rootTreeNode.getUserObject();
		// Save the current selected path.
		TreePath selectedPath = this.selectedTreePath;
		// Only the root's count is reset here; syncTreeNodes zeroes each folder it visits and adds
		// device alarms back as it walks.
		topoNode.setAlarmNum(0);
		TreePath rootPath = new TreePath(rootTreeNode);
		// expandedPathes is refilled during the walk with the paths that were expanded, and they
		// are expanded again after reload, because a whole-tree reload drops the JTree's expanded
		// state.
		expandedPathes.clear();
		this.syncTreeNodes(rootTreeNode, rootPath);

		treeModel.reload();

		for (Enumeration e = expandedPathes.elements(); e.hasMoreElements();) {
			TreePath path = (TreePath) e.nextElement();
			System.out.println("to expand path: " + path);
			this.expandPath(path);
		}

		// The saved selectedTreePath is reapplied; syncSelectedPath may have moved it to a parent
		// if the selected node was removed.
		selModel = this.getSelectionModel();
		selModel.setSelectionPath(selectedTreePath);
		System.out.println("YY_NOTE:last Node of Selected path: "
						+ selectedTreePath.getLastPathComponent());
	}

	/**
	 * The main implementation to synchronize this tree.
	 * @param treeNode
	 * @param path
	 */
	public void syncTreeNodes(DefaultMutableTreeNode treeNode, TreePath path) {
		
		// Reconciles one level. The manager's children of this node are keyed by label plus node
		// type; a tree child with a matching key adopts the manager's node and recurses, a tree
		// child without one is removed, and manager nodes left over are inserted and loaded.
		TopologyModelMgr topoModelMgr = TopologyModelMgr.getInstance();
		String currentUser = TopoTreeApplet.getInstance().getCurrentUser();
		boolean expandFlag=false;
		
		if(this.isExpanded(path)){
			expandFlag=true;
		}
		String topoPath = "";
		
		// For root the manager path is the model ID followed by the displayed labels; for other
		// users it is the user scope with its last segment cut off, followed by the labels.
		if(currentUser.equals("root")){
			topoPath = topologyModel.ID+ TopoTreeNode.DELIMITER + getTopoPath(path);
		}else{
			String userScope = TopoTreeApplet.getInstance().getUserScope();
			topoPath = userScope.substring(0,userScope.lastIndexOf(TopoTreeNode.DELIMITER))+ TopoTreeNode.DELIMITER + getTopoPath(path);	
		}	

		// Get all the nodes related to this path.
		Collection topoNodes =  topoModelMgr.getChildTopoNodes(topoPath);
		
		// Construct a map with all the node names and node types.
		Map nodeNT_map = new Hashtable();
		for (Iterator it = topoNodes.iterator(); it.hasNext();) {
			TopoTreeNode node = (TopoTreeNode) it.next();
			// A label "lab" with type 3 gives key "lab3", so equal labels of different types stay
			// apart; if two manager children share both, the later one iterated replaces the
			// earlier.
			nodeNT_map.put(node.label + node.getNodeType(), node);
		}

		Vector removedNodes = new Vector();

		// Iterate all the tree nodes under this node.
		Enumeration nodes = treeNode.children();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			TreePath childPath=path.pathByAddingChild(node);
			TopoTreeNode oldNode = (TopoTreeNode) node.getUserObject();

			// Get the master node with the same name as this tree node.
			TopoTreeNode treeModelNode = (TopoTreeNode) nodeNT_map
					.get(oldNode.getLable() + oldNode.getNodeType());

			// both objects are existed, this node is already there.
			if ((treeModelNode != null) && treeModelNode.equals(oldNode)) {
				// Make both user objects same
				node.setUserObject(treeModelNode);
				// Remove from the map of new nodes
				nodeNT_map.remove(oldNode.getLable()
						+ oldNode.getNodeType());

				if (treeModelNode.isDevice()) {
					String path_str = treeModelNode.getPath();
					Long sgid = Long.valueOf(path_str.substring(path_str
							.lastIndexOf(TopoTreeNode.DELIMITER) + 1));
					TelveTorModel edevice = TelveTorModelMgr.getInstance()
							.getTelveTorModel(sgid.longValue());
					// Each node from the root to this device gains one alarm, and a node that was
					// already alarmed before its increment is reloaded.
					if (edevice.getTelveTorStatus().isAlarm()) {
						TreeNode[] targetNodes = node.getPath();
						DefaultMutableTreeNode targetNode = null;
						for (int i = 0; i < targetNodes.length; i++) {
							targetNode = (DefaultMutableTreeNode) targetNodes[i];
							TopoTreeNode n = (TopoTreeNode) targetNode.getUserObject();
							if (n.isAlarmed()) {
								treeModel.reload(targetNodes[i]);
							}
							n.addAlarmNum();
						}

					}
				} else {
					// A non-device node starts again from zero here, and the devices below it add
					// their alarms back as the recursion reaches them.
					treeModelNode.setAlarmNum(0);
				}

				// An expanded child clears this level's flag because the child records its own
				// path, and expandPath opens every ancestor of a recorded path.
				if (node.getChildCount() > 0) {
					if(this.isExpanded(childPath)){
						expandFlag=false;	
						this.syncTreeNodes( node, childPath);
					}else{
						this.syncTreeNodes( node, childPath);			
					}
					
				} else {
					// An empty folder is loaded from the manager at this level's path plus the
					// folder's label.
					if (treeModelNode.isAccountFolder() || treeModelNode.isGroupFolder()) {
						String newTopoPath = topoPath + TopoTreeNode.DELIMITER + treeModelNode.getLable();
						
						this.createTree(newTopoPath, node, true);
					
					}
				}
			} else {
				removedNodes.add(node);
			}
		}

		// Remove the non-existed nodes.
		DefaultMutableTreeNode removedNode = null;
		
				// Removal waits until the child enumeration has finished, and syncSelectedPath
				// first moves the selection off a node about to go.
				for (Enumeration e = removedNodes.elements(); e.hasMoreElements();) {
					removedNode = (DefaultMutableTreeNode) e.nextElement();
					// If the select node is the removed node, then we must
					// change the selected node.
					this.syncSelectedPath(removedNode);
					treeModel.removeNodeFromParent(removedNode);
			    }
		
		
		// Add the new nodes.
		Collection values = nodeNT_map.values();

		// The remaining map values had no tree counterpart; each is appended at the end, and a
		// folder also gets its subtree loaded.
		if (values.size() > 0) {
			
			for (Iterator it = values.iterator(); it.hasNext();) {
				TopoTreeNode node = (TopoTreeNode) it.next();
				DefaultMutableTreeNode childnode = createTreeNode(node);
				treeModel.insertNodeInto(childnode, treeNode, treeNode
							.getChildCount());
				// A new alarmed device adds one to every node on its path, as a matched one does.
				if (node.isDevice() && this.getDeviceModel(node.getPath()).getTelveTorStatus().isAlarm()) {
					TreeNode[] targetNodes = childnode.getPath();
					for (int i = 0; i < targetNodes.length; i++)
						((TopoTreeNode) ((DefaultMutableTreeNode) targetNodes[i]).getUserObject()).addAlarmNum();
				}

				// Expand if it is a folder
				if (node.isAccountFolder() || node.isGroupFolder()) {
					String newTopoPath = node.getPath();
					this.createTree(newTopoPath, childnode, true);
				}
			}
			
		}
		// Paths recorded here are expanded again by syncWithServer after the reload.
		if (expandFlag) { 

			expandedPathes.add(path);
		}
	}

	/**
	 * Synchronize the nodes when the user collapse a tree node.
	 * It rebuild the nodes under the input tree node, the tree node to be collapsed.
	 * @param node
	 */
	public void syncCollapsedFolder(DefaultMutableTreeNode node) {
		// Rebuilds one folder: removes all its children through the model, then reloads the
		// subtree from the node's stored path, and createTree counts the alarms below again. For
		// example, a folder holding 2 alarms under a root holding 5 leaves the root at 3 before
		// the reload.
		TopoTreeNode rootUser = (TopoTreeNode) node.getUserObject();
		String rootPath = rootUser.getPath();
		int index = 0;
		// The reload counts the alarms below again, so take them off this node and its ancestors.
		TreeNode[] pathNodes = node.getPath();
		// Read once before the loop, since the loop also sets this node's own count to zero.
		int alarmNum = rootUser.getAlarmNum();
		for (int i = 0; i < pathNodes.length; i++) {
			TopoTreeNode n = (TopoTreeNode) ((DefaultMutableTreeNode) pathNodes[i]).getUserObject();
			n.setAlarmNum(n.getAlarmNum() - alarmNum);
		}
		// Remove all the tree nodes under this node.
		System.out.println("hi the node num is :" + node.getChildCount());
		for (; node.getChildCount() > 0; index++) {
			// Takes child 0 each time, because each removal shifts the remaining children down.
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(0);
			treeModel.removeNodeFromParent(childNode);
		}
		this.createTree(rootPath, node, true);
	}

	/**
	 * Picks the selection after a delete: the parent if the deleted path was also the last chosen
	 * path, otherwise lastSelectedPath, and the model root if that leaves null; then clicks it.
	 * selectedTreePath must be non-null on entry.
	 */
	public void selectedFitNodeAfterDeletion() {
		TreePath parentTreePath = this.selectedTreePath.getParentPath();
		if (this.selectedTreePath.equals(this.lastSelectedPath)) {
			this.selectedTreePath = parentTreePath;
			this.lastSelectedPath = parentTreePath;
		} else {
			this.selectedTreePath = this.lastSelectedPath;
		}
		if (this.selectedTreePath == null) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) this
					.getModel().getRoot();
			this.selectedTreePath = new TreePath(root);
		}
		this.clickTreeNode(selectedTreePath);
	}

	/**
	 * Makes the path's last node the selection and, when the applet is associated, opens
	 * dynamicMenu.do in the contentFrame frame. The request carries the view type, a key for the
	 * node kind (device ID, admin UID or folder scope), the URL-encoded label path and the current
	 * time in milliseconds. A null path falls back to selectedTreePath, and an unassociated applet
	 * returns before the selection model is touched.
	 */
	public void clickTreeNode(TreePath treePath) {
		
		if (treePath == null) {
			treePath = this.selectedTreePath;

		}
		
		selectedTreeNode = (DefaultMutableTreeNode) treePath
				.getLastPathComponent();
		TopoTreeNode topoTreeNode = (TopoTreeNode) selectedTreeNode.getUserObject();
		String nodePath = topoTreeNode.getPath();
		
			
		System.out.println("TopoTreeNode getPath1:" + nodePath);
		// objectpath joins the displayed labels from the root, while nodePath is the stored
		// topology path.
		String objectpath = getTopoPath(selectedTreeNode);
		System.out.println("TopoTreeNode getPath2:" + objectpath);
		
		TopoTreeApplet instance = TopoTreeApplet.getInstance();
		boolean isAssociated = instance.getIsAssociated();

		if (!isAssociated)
			return;
		
		long uniKey = System.currentTimeMillis();
		String visual_url = "";
		URL aURL;
		try {
			if (topoTreeNode.isDevice()) {
				String sgidStr = nodePath.substring(nodePath
						.lastIndexOf(TopoTreeNode.DELIMITER) + 1);

				visual_url = instance.getCodeBase() + "dynamicMenu.do?viewType="
						+ viewtype
						+ "&nodeType="
						+ topoTreeNode.getNodeType()
						+ "&deviceId="
						+ sgidStr
						+ "&objpath="
						+ URLEncoder.encode(objectpath, "UTF-8")
						+ "&uniKey=" + uniKey;
				
				aURL = new URL(visual_url);

				// Show more informations
				instance.getAppletContext().showDocument(aURL, "contentFrame");

			} else if (topoTreeNode.isAdmin()) {
				String userId = topoTreeNode.getLable();
				visual_url = instance.getCodeBase() + "dynamicMenu.do?viewType="
						+ viewtype + "&nodeType="
						+ "ADMIN" + "&uid="
						+ URLEncoder.encode(userId, "UTF-8") + "&objpath="
						+ URLEncoder.encode(objectpath, "UTF-8")
						+ "&uniKey=" + uniKey;
				
				aURL = new URL(visual_url);
				instance.getAppletContext().showDocument(aURL, "contentFrame");

			} else {

				String scope = topoTreeNode.getPath();
				visual_url = instance.getCodeBase() + "dynamicMenu.do?viewType="
						+ viewtype + "&nodeType="
						+ "GROUPFOLDER" + "&scope="
						+ URLEncoder.encode(scope, "UTF-8") + "&objpath="
						+ URLEncoder.encode(objectpath, "UTF-8")
						+ "&uniKey=" + uniKey;

				// Show Folder informations.
				aURL = new URL(visual_url);
				instance.getAppletContext().showDocument(aURL, "contentFrame");			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Send message to dynamicMenu by url:" + visual_url);
		
		selModel = this.getSelectionModel();
		selModel.setSelectionPath(treePath);
		
	}

	/**
	 * Returns MAXTREEDEEPTH once the selected node's depth reaches TreeDeepth, otherwise YES; with
	 * TreeDeepth 7, depth 6 allows a folder and depth 7 does not.
	 */
	public String canAddFoldToSelPath() {

		/** Validate the depth of device tree against TreeDeepth */
		int count = (((TopoTreeNode) selectedTreeNode.getUserObject()).getDeepth());
		System.out.println("YY_NOTE: count=" + count);
		if (TreeDeepth <= count) {
			return ErrorMessage.MAXTREEDEEPTH;
		} else {
			return ErrorMessage.YES;
		}

	}

	/**
	 * Returns null for a null or blank name, STARTSWITHNUMERROR when the first non-blank character
	 * is a digit, and SUCCESS otherwise; " 9lab" fails and "lab9" passes.
	 */
	public String validateFoldName(String foldName) {
		if (null == foldName || foldName.trim().length() == 0) {
			return null;
		} else {

			/** The name must not start with a digit */
			char firstChar = foldName.trim().charAt(0);
			if ((firstChar >= '0') && (firstChar <= '9')) {
				return ErrorMessage.STARTSWITHNUMERROR;
			}
		}
		
		String regex = "^[0-9,a-z,A-Z, ,_,-]*$";

		return ErrorMessage.SUCCESS;
	}

	/*
	 * Validate the depth and that the selected path contains no account folder.
	 */

	public String canAddAccFoldToSelPath() {

		/** The depth of device tree must be below TreeDeepth */
		int count = (((TopoTreeNode) selectedTreeNode.getUserObject()).getDeepth());
		// Same depth rule as canAddFoldToSelPath.
		if (TreeDeepth <= count) {
			return ErrorMessage.MAXTREEDEEPTH;
		}
		/** select path does not contains account folder */
		TopoTreeNode node = null;
		// Every node from the root to the selection is checked, so an account folder cannot sit at
		// any depth under another account folder.
		int len = selectedTreePath.getPathCount();
		for (int i = 0; i < len; i++) {
			node = (TopoTreeNode) ((DefaultMutableTreeNode) selectedTreePath
					.getPathComponent(i)).getUserObject();
			if (node.isAccountFolder()) {
				return ErrorMessage.ADDACCFOLDERR;
			}
		}

		return ErrorMessage.YES;
	}

	/**
	 * Check whether the node has a child device with the given label.
	 */

	public boolean hasChildDevice(DefaultMutableTreeNode oldFirstParentNode,
			String newstr) {
		// Only direct children are checked, with an exact case-sensitive label match, and null
		// arguments give false.
		if ((oldFirstParentNode == null) || (newstr == null)) {
			return false;
		} else {
			for (Enumeration childNodes = oldFirstParentNode.children(); childNodes
					.hasMoreElements();) {
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) childNodes
						.nextElement();
				TopoTreeNode topoTreeNode = (TopoTreeNode) childNode
						.getUserObject();
				if (newstr.equals(topoTreeNode.getLable())
						&& topoTreeNode.isDevice()) {
					return true;
				}
			}
			return false;
		}
	}

	public boolean hasChildFold(DefaultMutableTreeNode oldFirstParentNode,
			String newstr) {
		// Group folders and account folders both count as folders here.
		if ((oldFirstParentNode == null) || (newstr == null)) {
			return false;
		} else {
			for (Enumeration childNodes = oldFirstParentNode.children(); childNodes
					.hasMoreElements();) {
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) childNodes
						.nextElement();
				TopoTreeNode topoTreeNode = (TopoTreeNode) childNode
						.getUserObject();
				if (newstr.equals(topoTreeNode.getLable())
						&& (topoTreeNode.isGroupFolder() || topoTreeNode.isAccountFolder())) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Re-derives selectedTreeNode from selectedTreePath, moves both up to the parent when that
	 * node is the one being removed, and copies the result into lastSelectedPath.
	 */
	public TreePath syncSelectedPath(DefaultMutableTreeNode removedNode) {
		this.selectedTreeNode = (DefaultMutableTreeNode) this.selectedTreePath
				.getLastPathComponent();
		if(this.selectedTreeNode == removedNode){
			System.out.println("selectedTreeNode==removedNode");
			this.selectedTreePath = this.selectedTreePath.getParentPath();
			this.selectedTreeNode = (DefaultMutableTreeNode) this.selectedTreePath
			.getLastPathComponent();
		}
		this.lastSelectedPath = this.selectedTreePath;
		return this.selectedTreePath;
	}

	/**
	 * Chooses by node type: offline devices get the offline menu and other devices the device
	 * menu, admins get none while that admin is logged in, and folders get the root menu only for
	 * rootTreeNode. A null return means no menu.
	 */
	public JPopupMenu getRelatedPopupMenu(DefaultMutableTreeNode node) {
		JPopupMenu pop = null;
		TopoTreeNode topoNode = (TopoTreeNode) node.getUserObject();
		if (topoNode.isDevice()) {
			pop = devicePopupMenu;
			String path = topoNode.getPath();
			Long sgid = Long.valueOf(path.substring(path
					.lastIndexOf(TopoTreeNode.DELIMITER) + 1));
			TelveTorModel model = TelveTorModelMgr.getInstance().getTelveTorModel(sgid.longValue());
			if(model.getTelveTorStatus().isOff()){
				pop = offLineDevicePopupMenu;
			}
		} else if (topoNode.isAdmin()) {
			pop = adminPopupMenu;
			String adminName = topoNode.getLable();
			AdminModelMgr adminModelMgr = AdminModelMgr.getInstance();
			if (adminModelMgr.isAdminLogin(adminName)) {
				pop = null;
			}
		} else {
			if (node.equals(this.rootTreeNode)) {
				pop = folderPopupMenuForRoot;
			} else {
				pop = folderPopupMenu;
			}
		}
		return pop;
	}

	/**
	 * Joins each component's toString, which for a DefaultMutableTreeNode is its user object's
	 * string, with the delimiter between; nodes A, B, C give A, delimiter, B, delimiter, C, and a
	 * single node gives just its label.
	 */
	public static String getTopoPath(TreePath toponodePath) {
		String nodePath = "";
		Object[] nodes = toponodePath.getPath();
		for (int i = 0; i < nodes.length - 1; i++) {
			nodePath = nodePath + nodes[i] + TopoTreeNode.DELIMITER;
		}
		nodePath = nodePath + nodes[nodes.length - 1];
		return nodePath;
	}

	/**
	 * Same join as above, taken from the node's ancestors.
	 */
	public static String getTopoPath(DefaultMutableTreeNode treenode) {
		String nodePath = "";
		TreeNode[] nodes = treenode.getPath();
		for (int i = 0; i < nodes.length - 1; i++) {
			nodePath = nodePath + nodes[i] + TopoTreeNode.DELIMITER;
		}
		nodePath = nodePath + nodes[nodes.length - 1];
		return nodePath;
	}

	/**
	 * Ends every component with the delimiter and then appends nodeName, giving the path a new
	 * child of that path would have.
	 */
	public static String getTopoPath(TreePath toponodePath, String nodeName) {
		String nodePath = "";
		Object[] nodes = toponodePath.getPath();
		for (int i = 0; i < nodes.length; i++) {
			nodePath = nodePath + nodes[i] + TopoTreeNode.DELIMITER;
		}
		nodePath = nodePath + nodeName;
		return nodePath;
	}

	/**
	 * Resolves a delimited label path from the model root: the first token is skipped as the
	 * root's own, then each remaining token picks the first child with exactly that label. It
	 * returns null at the first missing step.
	 */
	protected DefaultMutableTreeNode getTreeNode(String topoPath) {
		StringTokenizer path = new StringTokenizer(topoPath, TopoTreeNode.DELIMITER);
		int count = path.countTokens();
		path.nextToken(); // Skip the top account node.
		// Iterate the tree nodes
		DefaultMutableTreeNode foundNode = null;
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeModel.getRoot();
		Enumeration children = null;
		// Runs count minus one times: three tokens skip the first and walk two levels, ending at
		// the child labelled by the last token.
		for (int i = 0; i < count - 1; i++) {
			String topoNodeName = path.nextToken();
			// Look child nodes
			boolean found = false;
			children = parent.children();
			while (children.hasMoreElements()) {
				foundNode = (DefaultMutableTreeNode) children.nextElement();
				if (((TopoTreeNode) foundNode.getUserObject()).label
						.equals(topoNodeName)) {
					found = true;
					break;
				}
			}
			if (found) {
				parent = foundNode;
			} else {
				return null;
			}
		}
		return parent;
	}

	protected void addRootNode(String name, byte nodeType) {
		// The stored path is user, model delimiter, view ID, node delimiter, then the name, so
		// viewtype must be set first, as the constructor does.
		String nodePath = TopoTreeApplet.getInstance()
        	.getCurrentUser() + TopologyModel.DELIMITER +viewtype + TopoTreeNode.DELIMITER + name;
        rootTreeNode = createTreeNode(new TopoTreeNode(name, nodeType, nodePath));
		treeModel = (DefaultTreeModel) this.getModel();
		treeModel.setRoot(rootTreeNode);
	}

	/**
	 * Appends the manager's children of topoPath under parent in manager order. An alarmed device
	 * gets one alarm, as does every node from the root to parent, each being reloaded; non-devices
	 * start at zero, and folders recurse when createSubTree is true. An exception stops the
	 * remaining siblings at that level and is printed.
	 */
	protected void createTree(String topoPath, DefaultMutableTreeNode parent, boolean createSubTree) {
		Collection nodes = TopologyModelMgr.getInstance().getChildTopoNodes(topoPath);
		int index = 0;
		try {
			for (Iterator it = nodes.iterator(); it.hasNext();) {
				TopoTreeNode toponode = (TopoTreeNode) it.next();
				if (toponode.isDevice()) {
					if(this.getDeviceModel(toponode.getPath()).getTelveTorStatus().isAlarm()){
						toponode.addAlarmNum();
						TreeNode[] nodes2 = parent.getPath();
						DefaultMutableTreeNode node=null;
						for(int i=0;i<nodes2.length;i++){
							node= (DefaultMutableTreeNode) nodes2[i];
							TopoTreeNode n = (TopoTreeNode)node.getUserObject();
							n.addAlarmNum();
							treeModel.reload(nodes2[i]);
						}
					}
				}else{
					toponode.setAlarmNum(0);
				}
				DefaultMutableTreeNode treenode = createTreeNode(toponode);
				// Insertion index counts from 0, so into a parent that already has children the
				// new nodes go in front of the existing ones.
				treeModel.insertNodeInto(treenode, parent, index);
				if (toponode.isAccountFolder() || toponode.isGroupFolder()) {
					// With createSubTree false, only one level is loaded.
					if (createSubTree) {
						createTree(toponode.getPath(), treenode, true);
					}
					
				}
				index++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
