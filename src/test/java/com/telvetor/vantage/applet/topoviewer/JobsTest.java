/*
 * Drives the topology viewer applet through whole jobs: starting it, switching views, clicking and
 * right-clicking nodes, deleting, adding, searching, syncing, editing views and the input dialog.
 * Each test first calls start, which the assertions treat as loading a fresh tree from the server,
 * and later calls of start replace that applet. The tests act on the event thread through onEdt
 * and queue dialog replies with answer before the step that opens the dialog. They then check the
 * tree nodes, the server's children through serverChildren, the unmapped device table, the
 * recorded dialog texts in messages and the pages recorded in shown.
 */
package com.telvetor.vantage.applet.topoviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.communicator.ErrorMessage;

/**
 * One test a job of the applet, driven as a user or the host page drives it.
 */
public class JobsTest extends AppletTestCase
{
	/**
	 * This ID string is used as the deviceId in the menu URL and as the last element of the
	 * Acme-GW node's server path, which syncWithServer deletes below.
	 */
	static final String GW = "690499878913"; // 00A0C5000001, Acme-GW

	/**
	 * Fires the action on the event thread with the tree as the event source, so the action works
	 * on whatever node the last select left selected.
	 */
	void act(final javax.swing.Action action) throws Exception
	{
		onEdt(() -> action.actionPerformed(new ActionEvent(tree(), 0, "")));
	}

	/**
	 * Alarm counts add up along the path: Acme-Branch's one alarm gives Office 1, and the root's 3
	 * covers all of its descendants.
	 */
	@Test
	public void startShowsMainViewTreeViewsAndUnmappedDevices() throws Exception
	{
		start("root", true, true);
		assertEquals("root", topo().getLable());
		assertEquals(Arrays.asList("Acme", "Globex"), labels(node()));
		assertTrue(topo("Acme").isAccountFolder());
		assertEquals(Arrays.asList("Office", "Acme-DSL", "alice"), labels(node("Acme")));
		assertEquals(3, topo().getAlarmNum());
		assertEquals(1, topo("Acme", "Office").getAlarmNum());
		onEdt(() -> {
			// Renders the alarmed device as a leaf, which gives the alarm icon and the count
			// appended to the label.
			JLabel cell = (JLabel) tree().getCellRenderer().getTreeCellRendererComponent(tree(),
					node("Acme", "Office", "Acme-Branch"), false, false, true, 0, false);
			assertTrue(((ImageIcon) cell.getIcon()).getDescription().endsWith("images/ZyWALL_on_alarm.gif"));
			assertEquals("Acme-Branch (1)", cell.getText());
		});
		assertEquals(4, applet.getViewTypeCombox().getItemCount());
		assertEquals("MainView", applet.getViewTypeCombox().getSelectedItem());
		assertEquals(Arrays.asList("Acme-Spare", "Globex-Spare", "Lab-AP"), table());
	}

	/**
	 * A non-root user's tree has the user's scoped node as its root, so node() with no labels is
	 * Acme and the unmapped table shows only Acme's spare device.
	 */
	@Test
	public void nonRootUserSeesOwnNodeAndUnassociatedUserOneFolder() throws Exception
	{
		start("acme", true, true);
		assertEquals("Acme", topo().getLable());
		assertEquals(Arrays.asList("Office", "Acme-DSL", "alice"), labels(node()));
		assertEquals(Arrays.asList("Acme-Spare"), table());

		// A user with no scoped node gets one empty "UnAssociated" root in a disabled tree, where
		// clicks open neither a page nor a menu.
		start("guest", false, true);
		assertEquals("UnAssociated", topo().getLable());
		assertEquals(0, node().getChildCount());
		assertFalse(tree().isEnabled());
		mouse(node(), false);
		mouse(node(), true);
		assertTrue(shown.isEmpty());
		assertNull(tree().getRelatedPopupMenu(node()));
	}

	/**
	 * The unmapped table depends on the view: 8 devices in TypeView and 9 in Lab, against the 3
	 * shown in MainView.
	 */
	@Test
	public void switchingViewShowsItsTreeAndUnmappedDevices() throws Exception
	{
		start("root", true, true);
		final int[] changes = new int[1];
		tree().getDeviceListModel().addTableModelListener(e -> changes[0]++);
		onEdt(() -> applet.getViewTypeCombox().setSelectedItem("TypeView"));
		assertEquals(Arrays.asList("Acme-GW"), labels(node("ZyWALL")));
		assertEquals(8, table().size());
		onEdt(() -> applet.getViewTypeCombox().setSelectedItem("AccountView"));
		assertEquals(Arrays.asList("Acme-DSL"), labels(node("Acme")));
		onEdt(() -> applet.getViewTypeCombox().setSelectedItem("Lab"));
		assertEquals(Arrays.asList("Bench"), labels(node()));
		assertEquals(9, table().size());
		onEdt(() -> applet.getViewTypeCombox().setSelectedItem("MainView"));
		assertEquals(Arrays.asList("Acme", "Globex"), labels(node()));
		// The four view switches together are expected to fire exactly one table-model event.
		assertEquals(1, changes[0]);
	}

	/**
	 * Each click adds one "URL target" entry to shown, in click order. The nodeType, and the
	 * parameter after it, depend on the node: a device sends deviceId, an admin sends uid and a
	 * folder sends its URL-encoded scope.
	 */
	@Test
	public void clickingNodeShowsItsMenuPage() throws Exception
	{
		start("root", true, true);
		select(node("Acme", "Office", "Acme-GW"));
		select(node("Acme", "alice"));
		select(node("Acme"));
		String base = server.getURL() + "dynamicMenu.do?viewType=MainView&nodeType=";
		assertTrue(shown.get(0), shown.get(0).startsWith(base + "2&deviceId=" + GW + "&objpath=root%3AAcme%3AOffice%3AAcme-GW&uniKey="));
		assertTrue(shown.get(1), shown.get(1).startsWith(base + "ADMIN&uid=alice&objpath=root%3AAcme%3Aalice"));
		assertTrue(shown.get(2), shown.get(2).startsWith(base + "GROUPFOLDER&scope=root%40MainView%3Aroot%3AAcme&objpath=root%3AAcme"));
		assertTrue(shown.get(2).endsWith(" contentFrame"));
	}

	@Test
	public void rightClickingNodeOpensItsMenu() throws Exception
	{
		start("root", true, true);
		// Pairs each node with the one popup menu that a right click should open, or null where no
		// menu may open: alice and the root get none, while bob gets the admin menu.
		Object[][] cases = {
			{node("Acme", "Office", "Acme-GW"), tree().devicePopupMenu},
			{node("Acme", "Acme-DSL"), tree().offLineDevicePopupMenu},
			{node("Acme", "Office"), tree().folderPopupMenu},
			{node("Globex", "bob"), tree().adminPopupMenu},
			{node("Acme", "alice"), null},
			{node(), null}};
		for (Object[] c : cases)
		{
			// The node is expanded into view first so that it has a row for the mouse event to
			// hit.
			onEdt(() -> tree().makeVisible(new javax.swing.tree.TreePath(((DefaultMutableTreeNode) c[0]).getPath())));
			mouse((DefaultMutableTreeNode) c[0], true);
			for (javax.swing.JPopupMenu menu : Arrays.asList(tree().devicePopupMenu, tree().offLineDevicePopupMenu,
					tree().folderPopupMenu, tree().adminPopupMenu))
			{
				// Only the expected menu is visible. Each menu is then hidden so that the next
				// case starts with all of them closed.
				assertEquals(c[0].toString(), menu == c[1], menu.isVisible());
				onEdt(() -> menu.setVisible(false));
			}
		}
		assertEquals(3, tree().devicePopupMenu.getComponentCount());
		assertEquals("UnAssociate", ((javax.swing.JMenuItem) tree().adminPopupMenu.getComponent(0)).getText());

		// With start's second flag false, a right click on a folder opens no folder menu.
		start("root", false, true);
		mouse(node("Acme"), true);
		assertFalse(tree().folderPopupMenu.isVisible());
	}

	/**
	 * UnMap takes the device off the tree and the server but keeps it as a device. It goes back to
	 * the unmapped table, and its one alarm is taken off every ancestor: Office 1 to 0, Acme 1 to
	 * 0, root 3 to 2.
	 */
	@Test
	public void unMapDevice() throws Exception
	{
		start("root", true, true);
		select(node("Acme", "Office", "Acme-Branch"));
		act(new DeleteAction(tree(), "UnMap"));
		assertEquals(Arrays.asList("Acme-GW"), labels(node("Acme", "Office")));
		assertEquals(Arrays.asList("Acme-GW"), serverChildren("root@MainView:root:Acme:Office"));
		assertTrue(table().contains("Acme-Branch"));
		assertEquals(0, topo("Acme", "Office").getAlarmNum());
		assertEquals(0, topo("Acme").getAlarmNum());
		assertEquals(2, topo().getAlarmNum());

		// With start's third flag false, the unmap is refused with NODELDEVPERMISSION. The queued
		// "OK" closes that message, and the node stays.
		start("root", true, false);
		select(node("Acme", "Office", "Acme-Branch"));
		answer("OK");
		act(new DeleteAction(tree(), "UnMap"));
		assertEquals(Arrays.asList(ErrorMessage.getErrorMessage(ErrorMessage.NODELDEVPERMISSION)), messages);
		assertNotNull(node("Acme", "Office", "Acme-Branch"));
	}

	// A confirmation asked before the permission check would wait for an answer: the timeout fails it.
	@Test(timeout = 60000)
	public void removeDevice() throws Exception
	{
		// Unlike UnMap, Remove deletes the device itself. It disappears from the unmapped table as
		// well, in this view and in TypeView.
		start("root", true, true);
		select(node("Acme", "Office", "Acme-GW"));
		answer("Yes");
		act(new DeleteAction(tree(), "Remove"));
		assertNull(node("Acme", "Office", "Acme-GW"));
		assertFalse(table().contains("Acme-GW"));
		assertEquals(Arrays.asList("Acme-Branch"), serverChildren("root@MainView:root:Acme:Office"));
		onEdt(() -> applet.getViewTypeCombox().setSelectedItem("TypeView"));
		assertFalse(table().contains("Acme-GW"));

		start("root", true, false);
		select(node("Acme", "Office", "Acme-Branch"));
		// Cleared so that only the dialogs of the refused remove are compared, not the
		// confirmation from the first half.
		messages.clear();
		answer("OK");
		act(new DeleteAction(tree(), "Remove"));
		assertEquals(Arrays.asList(ErrorMessage.getErrorMessage(ErrorMessage.NODELDEVPERMISSION)), messages);
		assertEquals(Arrays.asList("Acme-GW", "Acme-Branch"), serverChildren("root@MainView:root:Acme:Office"));
	}

	/**
	 * Deleting a folder unmaps its devices: they return to the unmapped table, Globex loses their
	 * alarms and the selection moves to the parent.
	 */
	@Test
	public void deleteFolder() throws Exception
	{
		start("root", true, true);
		select(node("Globex", "Plant"));
		answer("Yes");
		act(new DeleteAction(tree(), "Delete"));
		assertEquals(Arrays.asList("Globex-AP", "bob"), labels(node("Globex")));
		assertEquals(Arrays.asList("Globex-AP", "bob"), serverChildren("root@MainView:root:Globex"));
		assertTrue(table().containsAll(Arrays.asList("Globex-DSL", "Globex-FW")));
		assertEquals(0, topo("Globex").getAlarmNum());
		assertSame(node("Globex"), tree().getSelectedTreeNode());
	}

	/**
	 * Removing a folder deletes its devices too, so they are missing from the unmapped table and
	 * from TypeView's ZyWALL folder.
	 */
	@Test
	public void removeFolder() throws Exception
	{
		start("root", true, true);
		select(node("Acme", "Office"));
		answer("Yes");
		act(new DeleteAction(tree(), "Remove"));
		assertNull(node("Acme", "Office"));
		assertEquals(Arrays.asList("Acme-DSL", "alice"), serverChildren("root@MainView:root:Acme"));
		assertFalse(table().contains("Acme-GW"));
		assertFalse(table().contains("Acme-Branch"));
		onEdt(() -> applet.getViewTypeCombox().setSelectedItem("TypeView"));
		assertEquals(Collections.emptyList(), labels(node("ZyWALL")));
	}

	/**
	 * An online device opens its WAN address in a new window. An offline device adds nothing to
	 * shown and gives one message instead.
	 */
	@Test
	public void ewcOpensDevicePageOrWarnsWhenOffline() throws Exception
	{
		start("root", true, true);
		select(node("Acme", "Office", "Acme-GW"));
		act(new EwcAction(tree()));
		assertEquals("http://127.0.0.11 _blank", shown.get(shown.size() - 1));

		select(node("Acme", "Acme-DSL"));
		int count = shown.size();
		answer("OK");
		act(new EwcAction(tree()));
		assertEquals(count, shown.size());
		assertEquals(1, messages.size());
	}

	/**
	 * New folders and admins are appended after the existing children in the order they were
	 * added, and the server's children match the tree's children.
	 */
	@Test
	public void addFolderAccountFolderAndAdmin() throws Exception
	{
		start("root", true, true);
		select(node("Globex"));
		onEdt(() -> {
			TopologyTree tree = tree();
			assertEquals(ErrorMessage.YES, tree.canAddFoldToSelPath());
			assertEquals(ErrorMessage.SUCCESS, tree.validateFoldName("Lab"));
			assertFalse(tree.hasChildFold(tree.getSelectedTreeNode(), "Lab"));
			assertEquals(ErrorMessage.SUCCESS, tree.addTreeNode("Lab", TopoTreeNode.groupFolder));
			assertEquals(ErrorMessage.SUCCESS, tree.addTreeNode("carol"));
		});
		assertEquals(Arrays.asList("Globex-AP", "Plant", "bob", "Lab", "carol"), labels(node("Globex")));
		assertEquals(labels(node("Globex")), serverChildren("root@MainView:root:Globex"));
		// Account folders are added at the root.
		select(node());
		onEdt(() -> {
			assertEquals(ErrorMessage.YES, tree().canAddAccFoldToSelPath());
			assertEquals(ErrorMessage.SUCCESS, tree().addTreeNode("Initech", TopoTreeNode.accountFolder));
		});
		assertTrue(topo("Initech").isAccountFolder());
		assertEquals(Arrays.asList("Acme", "Globex", "Initech"), serverChildren("root@MainView:root"));
	}

	/**
	 * Search matches labels and device MACs and selects the first hit. A name with no match leaves
	 * one message.
	 */
	@Test
	public void searchByNameAndMac() throws Exception
	{
		start("root", true, true);
		select(node("Globex", "Plant"));
		onEdt(() -> tree().search("Acme"));
		assertSame(node("Acme"), tree().getSelectedTreeNode());
		onEdt(() -> tree().search("00A0C5000005"));
		assertSame(node("Globex", "Plant", "Globex-DSL"), tree().getSelectedTreeNode());
		answer("OK");
		onEdt(() -> tree().search("Initech"));
		assertEquals(1, messages.size());
	}

	/**
	 * Each call moves the selection to the next alarmed device below the node, so two calls step
	 * from Globex-DSL to Globex-FW.
	 */
	@Test
	public void nextAlarmedDeviceBelowNode() throws Exception
	{
		start("root", true, true);
		select(node("Globex"));
		onEdt(() -> tree().selectAlarmedDevicePath(node("Globex")));
		assertSame(node("Globex", "Plant", "Globex-DSL"), tree().getSelectedTreeNode());
		onEdt(() -> tree().selectAlarmedDevicePath(node("Globex")));
		assertSame(node("Globex", "Plant", "Globex-FW"), tree().getSelectedTreeNode());
	}

	/**
	 * Changes are made on the server through TopologyModelMgr behind the tree's back, then
	 * syncWithServer pulls them in. The selected device was deleted, so the selection falls back
	 * to its parent Office, which stays expanded.
	 */
	@Test
	public void syncWithServer() throws Exception
	{
		start("root", true, true);
		select(node("Acme", "Office", "Acme-GW"));
		TopologyModelMgr mgr = TopologyModelMgr.getInstance();
		mgr.addTopoNode("root@MainView", "root:Acme:Spares", "Spares", "MainView", TopoTreeNode.groupFolder, null);
		mgr.deleteTopoNode("root@MainView", "root:Acme:Office:" + GW, "MainView", TopoTreeNode.ZYWALL);
		onEdt(() -> tree().syncWithServer());
		assertEquals(Arrays.asList("Office", "Acme-DSL", "alice", "Spares"), labels(node("Acme")));
		assertEquals(Arrays.asList("Acme-Branch"), labels(node("Acme", "Office")));
		assertSame(node("Acme", "Office"), tree().getSelectedTreeNode());
		assertTrue(tree().isExpanded(new javax.swing.tree.TreePath(node("Acme", "Office").getPath())));

		// A folder added on the server shows up after Office is only collapsed, and the alarm
		// counts stay unchanged.
		mgr.addTopoNode("root@MainView", "root:Acme:Office:Lab", "Lab", "MainView", TopoTreeNode.groupFolder, null);
		onEdt(() -> tree().collapsePath(new javax.swing.tree.TreePath(node("Acme", "Office").getPath())));
		assertEquals(Arrays.asList("Acme-Branch", "Lab"), labels(node("Acme", "Office")));
		assertEquals(1, topo("Acme", "Office").getAlarmNum());
		assertEquals(1, topo("Acme").getAlarmNum());
		assertEquals(3, topo().getAlarmNum());
		// The alarm reloads collapse the tree, so Acme is opened again before it is collapsed.
		onEdt(() -> tree().expandPath(new javax.swing.tree.TreePath(node("Acme").getPath())));
		onEdt(() -> tree().collapsePath(new javax.swing.tree.TreePath(node("Acme").getPath())));
		assertEquals(Arrays.asList("Acme-Branch", "Lab"), labels(node("Acme", "Office")));
		assertEquals(1, topo("Acme", "Office").getAlarmNum());
	}

	/**
	 * addAllDevices takes flat triples of MAC, name and type label. The node type follows the type
	 * label, and the path ends with the device ID in decimal, 0xA0C50000AA printed as a long.
	 */
	@Test
	public void putDevicesIntoTree() throws Exception
	{
		start("root", true, true);
		select(node("Globex"));
		onEdt(() -> tree().addAllDevices(new String[] {"00A0C50000AA", "New-GW", "ZyWALL 5", "00A0C50000AB", "New-DSL", "P650R-33"}));
		assertEquals(TopoTreeNode.ZYWALL, topo("Globex", "New-GW").getNodeType());
		assertEquals(TopoTreeNode.ADSL, topo("Globex", "New-DSL").getNodeType());
		assertTrue(topo("Globex", "New-GW").getPath().endsWith(":" + 0xA0C50000AAL));

		// addDevice takes the decimal ID string directly.
		onEdt(() -> tree().addDevice("690499878921", "Lab-AP", "ZyAIR B-1000"));
		assertEquals(TopoTreeNode.ZYAIR, topo("Globex", "Lab-AP").getNodeType());

		// Maps an already known spare device into Globex. After a refresh the unmapped table no
		// longer lists it.
		TelveTorModel spare = TelveTorModelMgr.getInstance().getTelveTorModel(690499878920L);
		onEdt(() -> assertEquals(ErrorMessage.SUCCESS, tree().addTreeNode(spare,
				TopologyTree.getTopoPath(tree().getSelectedTreePath(), "690499878920"), "Globex-Spare", TopoTreeNode.ADSL, "690499878920")));
		assertTrue(serverChildren("root@MainView:root:Globex").contains("Globex-Spare"));
		onEdt(() -> tree().getDeviceListModel().refresh());
		assertFalse(table().contains("Globex-Spare"));
	}

	/**
	 * Replies take the form "Apply:name:note". The add makes a fifth row whose note is in column
	 * 1, and the edit's empty name keeps the view's ID "root@Lab2".
	 */
	@Test
	public void listAddEditAndDeleteViews() throws Exception
	{
		start("root", true, true);
		final TopologyListAllView[] view = new TopologyListAllView[1];
		onEdt(() -> view[0] = new TopologyListAllView());
		answer("Apply:Lab2:bench two");
		onEdt(() -> view[0].add_btn.doClick());
		assertEquals(5, view[0].table.getRowCount());
		assertEquals("bench two", view[0].table.getValueAt(4, 1));

		onEdt(() -> view[0].table.setRowSelectionInterval(4, 4));
		answer("Apply::second bench");
		onEdt(() -> view[0].edit_btn.doClick());
		assertTrue(TopologyModelMgr.getInstance().doesModelExist("root@Lab2"));

		// Selects two rows, 3 and 4, so one delete removes two views and leaves 3. A reload of the
		// combo box and a fresh manager both see 3.
		onEdt(() -> view[0].table.setRowSelectionInterval(3, 4));
		answer("Yes");
		onEdt(() -> view[0].delete_btn.doClick());
		assertEquals(3, view[0].table.getRowCount());
		onEdt(() -> view[0].cancel_btn.doClick());
		onEdt(() -> applet.loadViews("MainView"));
		assertEquals(3, applet.getViewTypeCombox().getItemCount());
		// A new manager reads the views from the server again.
		assertEquals(3, new TopologyModelMgr().getAll().size());
	}

	/**
	 * The MAC is trimmed, and two clicks leave the delete box unchecked.
	 */
	@Test
	public void inputDialogReturnsMacAndDeleteFlag() throws Exception
	{
		final InputDialog[] dialog = new InputDialog[1];
		onEdt(() -> {
			dialog[0] = new InputDialog(null, false);
			((JTextField) find(dialog[0], JTextField.class, null)).setText("  00A0C5000002 ");
			JCheckBox box = (JCheckBox) find(dialog[0], JCheckBox.class, " Delete Device");
			box.doClick();
			box.doClick();
			((javax.swing.JButton) find(dialog[0], javax.swing.JButton.class, "OK")).doClick();
		});
		assertEquals("00A0C5000002", dialog[0].getInputMAC());
		assertFalse(dialog[0].isDelete());
	}

	/**
	 * The icon depends on both device type and status, and all icons are 16 pixels wide. An
	 * unknown type label gives null rather than a default icon.
	 */
	@Test
	public void deviceIconsByTypeAndStatus() throws Exception
	{
		assertTrue(ZyWallTypeUIMgr.getZyWallImageIcon(TelveTorType.ZYWALL70.getLabel(), TelveTorStatus.ON.getLabel())
				.getDescription().endsWith("images/ZyWALL_on.gif"));
		assertTrue(ZyWallTypeUIMgr.getZyWallImageIcon(TelveTorType.ADSLP650R33.getLabel(), TelveTorStatus.OFF_ALARM_FW.getLabel())
				.getDescription().endsWith("images/Prestige_off_alarm_fw.gif"));
		assertTrue(ZyWallTypeUIMgr.getZyWallImageIcon(TelveTorType.ZYAIRB1000.getLabel(), TelveTorStatus.ON_FW.getLabel())
				.getDescription().endsWith("images/ZyAIR_on_fw.gif"));
		assertEquals(16, ZyWallTypeUIMgr.getZyWallImageIcon(TelveTorType.ZYWALL2.getLabel(), TelveTorStatus.OFF.getLabel()).getIconWidth());
		assertNull(ZyWallTypeUIMgr.getZyWallImageIcon("Unknown", TelveTorStatus.ON.getLabel()));
	}
}
