/*
 * Builds the viewer at init: reads the parameters, lays out the combo, the tree pane and the
 * device table, and then shows the main view. Picking a name in the combo swaps in that view's
 * tree and puts its unmapped-device list in the table. The static instance lets the managers find
 * this applet, so init must set it before any manager is asked for.
 */
package com.telvetor.vantage.applet.topoviewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The topology viewer applet: a combo of the user's views with a "Views" button above, the shown
 * view's tree, and the view's unmapped devices below. Parameters: currentUser, isAssociated and
 * hasDelMapPermission (true/false).
 */
public class TopoTreeApplet extends JApplet
{
	/**
	 * Null until init runs; TopologyModelMgr.getInstance compares its applet with this one to
	 * start a fresh manager after a reload.
	 */
	private static TopoTreeApplet instance = null;

	String currentUser;
	/**
	 * Null until setUserScope is called; for a user other than root, TopologyModelMgr cuts the
	 * full path of a request from it.
	 */
	String userScope;
	boolean isAssociated;
	boolean hasDelMapPermission;

	JComboBox viewTypeCombox = new JComboBox();
	JButton views_btn = new JButton("Views");
	JScrollPane treePane = new JScrollPane();
	JTable deviceTable = new JTable();
	TopologyTree tree;

	// Set while the combo's items are read again, so that no view is shown meanwhile.
	boolean isLoadingViews = false;

	public static TopoTreeApplet getInstance()
	{
		return instance;
	}

	public void init()
	{
		instance = this;
		// A reloaded applet starts with no devices of an earlier run.
		TelveTorModelMgr.destoryCurInstance();
		currentUser = getParameter("currentUser");
		// True only for the exact text "true"; an absent parameter or "TRUE" gives false.
		isAssociated = "true".equals(getParameter("isAssociated"));
		hasDelMapPermission = "true".equals(getParameter("hasDelMapPermission"));
		System.out.println("TopoTreeApplet.init: " + currentUser + " associated=" + isAssociated);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(viewTypeCombox);
		top.add(views_btn);
		JScrollPane devicePane = new JScrollPane(deviceTable);
		devicePane.setPreferredSize(new Dimension(400, 150));
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(treePane, BorderLayout.CENTER);
		getContentPane().add(devicePane, BorderLayout.SOUTH);

		// Runs before the listeners are attached, so this first fill of the combo triggers none of
		// them.
		loadViews(TopologyModel.MAINVIEW);
		showView(TopologyModel.MAINVIEW);

		viewTypeCombox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!isLoadingViews)
					showView((String) viewTypeCombox.getSelectedItem());
			}
		});
		views_btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reloads the combo afterwards, so views added or deleted in that window appear,
				// with the current name kept selected.
				new TopologyListAllView().setVisible(true);
				loadViews((String) viewTypeCombox.getSelectedItem());
			}
		});
	}

	/**
	 * Fills the combo with the display names of the user's views, the given one selected.
	 */
	void loadViews(String selected)
	{
		// Filling the combo fires its action listener as the selection changes; this flag makes
		// that listener skip showView until the fill is done.
		isLoadingViews = true;
		viewTypeCombox.removeAllItems();
		for (Iterator it = TopologyModelMgr.getInstance().getAll().iterator(); it.hasNext();)
			viewTypeCombox.addItem(((TopologyModel) it.next()).displayID);
		// If the name is no longer listed, the non-editable combo keeps the first added item
		// selected, and the shown tree does not change.
		viewTypeCombox.setSelectedItem(selected);
		isLoadingViews = false;
	}

	void showView(String displayID)
	{
		TopologyModel model = null;
		// A linear search by display name with no break, so when two views share a name, the last
		// one is shown.
		for (Iterator it = TopologyModelMgr.getInstance().getAll().iterator(); it.hasNext();)
		{
			TopologyModel m = (TopologyModel) it.next();
			if (m.displayID.equals(displayID))
				model = m;
		}
		System.out.println("TopoTreeApplet.showView: " + model);
		// An unknown name leaves the current tree and table as they were.
		if (model == null)
			return;

		final TopologyTree newTree = model.getTopologyTree();
		newTree.addMouseListener(new DefaultMouseAdapter(newTree));
		newTree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent e) {
			}

			public void treeCollapsed(TreeExpansionEvent e) {
				// Only collapse is handled: the collapsed node, the last element of the event's
				// path, is handed to the tree.
				newTree.syncCollapsedFolder((DefaultMutableTreeNode) e.getPath().getLastPathComponent());
			}
		});
		// Menus are built only for trees that allow popups; the offline-device menu is the device
		// menu without EwcAction, and every action is bound to this tree.
		if (newTree.showPopup)
		{
			newTree.setDevicePopupMenu(createPopupMenu(new Action[] {new EwcAction(newTree),
					new DeleteAction(newTree, "UnMap"), new DeleteAction(newTree, "Remove")}));
			newTree.setOffLineDevicePopupMenu(createPopupMenu(new Action[] {
					new DeleteAction(newTree, "UnMap"), new DeleteAction(newTree, "Remove")}));
			newTree.setFolderPopupMenu(createPopupMenu(new Action[] {
					new DeleteAction(newTree, "Delete"), new DeleteAction(newTree, "Remove")}));
			newTree.setAdminPopupMenu(createPopupMenu(new Action[] {new DeleteAction(newTree, "UnAssociate")}));
		}
		// Refreshed before it becomes the table model, so the table's first read already shows the
		// current unmapped devices.
		newTree.getDeviceListModel().refresh();
		deviceTable.setModel(newTree.getDeviceListModel());
		tree = newTree;
		treePane.setViewportView(tree);
	}

	private JPopupMenu createPopupMenu(Action[] actions)
	{
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < actions.length; i++)
			menu.add(actions[i]);
		return menu;
	}

	public String getCurrentUser() { return currentUser; }

	public String getUserScope() { return userScope; }

	public void setUserScope(String userScope) { this.userScope = userScope; }

	public boolean getIsAssociated() { return isAssociated; }

	public boolean getHasDelMapPermission() { return hasDelMapPermission; }

	public JComboBox getViewTypeCombox() { return viewTypeCombox; }
}
