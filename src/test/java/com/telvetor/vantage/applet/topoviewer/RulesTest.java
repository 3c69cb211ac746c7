/*
 * Checks the rules under the jobs: server return codes and path scoping in TopologyModelMgr, how a
 * multi-node folder delete continues or stops after a failure, alarm counts after adds, deletes
 * and repeated syncs, view-name and view-delete refusals, folder depth and name checks, search
 * order, MAC conversion and node equality. Like JobsTest, each test starts a fresh applet, queues
 * dialog replies with answer and checks the tree, the server and the recorded messages.
 */
package com.telvetor.vantage.applet.topoviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import com.telvetor.vantage.commons.Converter;
import com.telvetor.vantage.communicator.ErrorMessage;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
public class RulesTest extends AppletTestCase
{
	static final String BRANCH = "690499878914"; // 00A0C5000002, Acme-Branch, on_alarm
	static final String GLOBEX_DSL = "690499878917"; // 00A0C5000005, on_alarm

	/**
	 * Expected message texts come from the same bundle, so assertions compare with the exact
	 * strings the dialogs show.
	 */
	ResourceBundle bundle = ResourceBundle.getBundle("otvresources");

	/**
	 * Runs one DeleteAction of the given kind on the selected node, on the event thread.
	 */
	void delete(String action) throws Exception
	{
		onEdt(() -> new DeleteAction(tree(), action).actionPerformed(new ActionEvent(tree(), 0, "")));
	}

	@Test
	public void modelMgrResolvesPathsFromUserScopeAndReturnsServerCodes() throws Exception
	{
		// Acme-DSL sits directly under acme's root Acme, yet its unmap reaches the server path
		// root@MainView:root:Acme, so paths are resolved through the user's scope.
		start("acme", true, true);
		select(node("Acme-DSL"));
		delete("UnMap");
		assertEquals(Arrays.asList("Office", "alice"), serverChildren("root@MainView:root:Acme"));

		onEdt(() -> applet.getViewTypeCombox().setSelectedItem("TypeView"));
		// In TypeView the scope is the user's own view, which is why the folder lands under
		// acme@TypeView:root.
		assertEquals("acme@TypeView:root", applet.getUserScope());
		select(node());
		onEdt(() -> assertEquals(ErrorMessage.SUCCESS, tree().addTreeNode("Switches", TopoTreeNode.groupFolder)));
		assertEquals(Arrays.asList("Routers", "Switches"), serverChildren("acme@TypeView:root"));
		// A refused add leaves the tree alone.
		onEdt(() -> assertEquals(ErrorMessage.NODEEXIST, tree().addTreeNode("Routers", TopoTreeNode.groupFolder)));
		assertEquals(Arrays.asList("Routers", "Switches"), labels(node()));

		TopologyModelMgr mgr = TopologyModelMgr.getInstance();
		// The manager passes the server's codes through: NOPARENT for a missing parent, NONODE for
		// a missing node and null for a user with no node.
		assertEquals(ErrorMessage.NOPARENT, mgr.addTopoNode("acme@TypeView", "root:Missing:X", "X", "TypeView", TopoTreeNode.groupFolder, null));
		assertEquals(ErrorMessage.NONODE, mgr.deleteTopoNode("acme@TypeView", "root:Missing", "TypeView", TopoTreeNode.groupFolder));
		assertNull(mgr.getTopoNodeByUID("guest"));
		// With the server stopped, a call yields COMMERROR and a children query yields an empty
		// list.
		server.stop();
		assertEquals(ErrorMessage.COMMERROR, mgr.removeTopoNode("acme@TypeView", "root:" + BRANCH, "TypeView", Long.parseLong(BRANCH)));
		assertTrue(mgr.getChildTopoNodes("acme@TypeView:root").isEmpty());
		assertTrue(ErrorMessage.getErrorMessage(null).length() > 0);
		server = null;
	}

	@Test
	public void deleteFolderGoesOnOrStopsAfterAFailure() throws Exception
	{
		start("root", true, true);
		TopologyModelMgr mgr = TopologyModelMgr.getInstance();
		// Deleting Globex-DSL on the server first makes its delete fail with NONODE partway
		// through the folder delete.
		mgr.deleteTopoNode("root@MainView", "root:Globex:Plant:" + GLOBEX_DSL, "MainView", TopoTreeNode.ADSL);
		select(node("Globex", "Plant"));
		// The first "Yes" confirms the delete. The second answers the failure prompt by going on
		// with the other nodes.
		answer("Yes", "Yes");
		delete("Delete");
		// NO_REMOVE: the failed node and its parents stay, the sibling goes.
		assertEquals(Arrays.asList("Globex-DSL"), labels(node("Globex", "Plant")));
		assertEquals(2, messages.size());
		assertTrue(messages.get(1).startsWith(ErrorMessage.getErrorMessage(ErrorMessage.NONODE)));
		assertSame(node("Globex", "Plant"), tree().getSelectedTreeNode());

		start("root", true, true);
		mgr = TopologyModelMgr.getInstance();
		mgr.deleteTopoNode("root@MainView", "root:Globex:Plant:" + GLOBEX_DSL, "MainView", TopoTreeNode.ADSL);
		select(node("Globex", "Plant"));
		// Answering "No" to the failure prompt stops the delete, so the server still holds
		// Globex-FW.
		answer("Yes", "No");
		delete("Delete");
		// SKIP: nothing after the failure is tried.
		assertEquals(Arrays.asList("Globex-DSL", "Globex-FW"), labels(node("Globex", "Plant")));
		assertEquals(Arrays.asList("Globex-FW"), serverChildren("root@MainView:root:Globex:Plant"));

		// No permission to unmap devices of a default view: stopped before the server is asked.
		start("root", true, false);
		select(node("Globex", "Plant"));
		// The queued "OK" closes the permission refusal, after which both devices stay in the tree
		// and on the server.
		answer("Yes", "OK");
		delete("Delete");
		assertEquals(2, node("Globex", "Plant").getChildCount());
		assertEquals(Arrays.asList("Globex-DSL", "Globex-FW"), serverChildren("root@MainView:root:Globex:Plant"));
	}

	@Test
	public void alarmCountsFollowAddDeleteAndSync() throws Exception
	{
		start("root", true, true);
		select(node("Acme"));
		TelveTorModel alarmed = TelveTorModelMgr.getInstance().getTelveTorModel(Long.parseLong(GLOBEX_DSL));
		// Mapping an alarmed device under Acme adds one alarm there and at the root: Acme 1 to 2,
		// root 3 to 4.
		onEdt(() -> tree().addTreeNode(alarmed, "root:Acme:" + GLOBEX_DSL, "Globex-DSL", TopoTreeNode.ADSL, GLOBEX_DSL));
		assertEquals(2, topo("Acme").getAlarmNum());
		assertEquals(4, topo().getAlarmNum());

		onEdt(() -> tree().deleteTreeNode("root:Acme:Office:Acme-Branch"));
		assertNull(node("Acme", "Office", "Acme-Branch"));

		TopologyModelMgr.getInstance().deleteTopoNode("root@MainView", "root:Globex:Plant:" + GLOBEX_DSL, "MainView", TopoTreeNode.ADSL);
		// The sync brings Acme-Branch back from the server and counts it; a second sync recomputes
		// the counts, not adds to them.
		onEdt(() -> tree().syncWithServer());
		assertEquals(1, topo("Acme", "Office").getAlarmNum());
		onEdt(() -> tree().syncWithServer());
		assertEquals(1, topo("Globex", "Plant").getAlarmNum());
		assertEquals(1, topo("Globex").getAlarmNum());
		assertEquals(1, topo("Acme", "Office").getAlarmNum());
		assertEquals(2, topo("Acme").getAlarmNum());
		assertEquals(3, topo().getAlarmNum());
	}

	@Test
	public void viewNameChecksAndDeleteRefusals() throws Exception
	{
		start("root", true, true);
		final TopologyListAllView[] view = new TopologyListAllView[1];
		onEdt(() -> view[0] = new TopologyListAllView());
		// 33 characters, to trip the maximum length check.
		String tooLong = "abcdefghijklmnopqrstuvwxyz0123456";
		// Each rejected name is followed by an "OK" to close its message. The final "Cancel"
		// closes the add dialog, so four messages come back in order and no row is added.
		answer("Apply: ", "OK", "Apply:Lab 2", "OK", "Apply:" + tooLong, "OK", "Apply:Lab", "OK", "Cancel");
		onEdt(() -> view[0].add_btn.doClick());
		assertEquals(Arrays.asList(bundle.getString("topology.addView.nameRequired"), bundle.getString("topology.addView.nameInvalid"),
				bundle.getString("topology.addView.nameMaxLength"), bundle.getString("topology.addView.nameDuplicate")), messages);
		assertEquals(4, view[0].table.getRowCount());

		// Delete is disabled for row 1 and enabled for row 3, after the current view was switched
		// to Lab.
		onEdt(() -> view[0].table.setRowSelectionInterval(1, 1));
		assertFalse(view[0].delete_btn.isEnabled());
		onEdt(() -> applet.getViewTypeCombox().setSelectedItem("Lab"));
		onEdt(() -> view[0].table.setRowSelectionInterval(3, 3));
		assertTrue(view[0].delete_btn.isEnabled());
		messages.clear();
		answer("Yes", "OK");
		onEdt(() -> view[0].delete_btn.doClick());
		// The message at index 1, after the confirmation, refuses the delete of the current view,
		// and the server keeps all 4 views.
		assertEquals(Arrays.asList(bundle.getString("topology.deleteView.deleteCurrentViewMsg")), messages.subList(1, 2));
		assertEquals(4, new TopologyModelMgr().getAll().size());
	}

	@Test
	public void folderChecks() throws Exception
	{
		start("root", true, true);
		select(node("Globex"));
		// Globex is at depth 1, so nesting F2 to F7 one inside the other ends at depth 7. At that
		// depth both kinds of folder add are refused with MAXTREEDEEPTH.
		for (int i = 2; i <= 7; i++)
		{
			final String name = "F" + i;
			onEdt(() -> {
				assertEquals(ErrorMessage.YES, tree().canAddFoldToSelPath());
				tree().addTreeNode(name, TopoTreeNode.groupFolder);
			});
			DefaultMutableTreeNode last = tree().getSelectedTreeNode();
			select((DefaultMutableTreeNode) last.getChildAt(last.getChildCount() - 1));
		}
		assertEquals(7, ((TopoTreeNode) tree().getSelectedTreeNode().getUserObject()).getDeepth());
		assertEquals(ErrorMessage.MAXTREEDEEPTH, tree().canAddFoldToSelPath());
		assertEquals(ErrorMessage.MAXTREEDEEPTH, tree().canAddAccFoldToSelPath());

		select(node("Acme", "Office"));
		// An account folder may not be added under a group folder such as Office.
		assertEquals(ErrorMessage.ADDACCFOLDERR, tree().canAddAccFoldToSelPath());
		// Names are trimmed before checking: " 1st" fails for its leading digit, and a blank name
		// gives null rather than a code.
		assertEquals(ErrorMessage.STARTSWITHNUMERROR, tree().validateFoldName(" 1st"));
		assertNull(tree().validateFoldName(" "));
		// hasChildFold is true only for folders, not for a device of the same parent, while
		// hasChildDevice finds devices.
		assertTrue(tree().hasChildFold(node("Acme"), "Office"));
		assertFalse(tree().hasChildFold(node("Acme"), "Acme-DSL"));
		assertTrue(tree().hasChildDevice(node("Acme", "Office"), "Acme-GW"));
	}

	/**
	 * Search starts after the current selection and wraps. From Acme-Branch the next "Acme" match
	 * is Acme-DSL, then it wraps to Acme, and a lower-case MAC still matches.
	 */
	@Test
	public void searchStepsThroughMatchesAndWraps() throws Exception
	{
		start("root", true, true);
		select(node("Acme", "Office", "Acme-Branch"));
		onEdt(() -> tree().search("Acme"));
		assertSame(node("Acme", "Acme-DSL"), tree().getSelectedTreeNode());
		onEdt(() -> tree().search("Acme"));
		assertSame(node("Acme"), tree().getSelectedTreeNode());
		onEdt(() -> tree().search("00a0c5000002"));
		assertSame(node("Acme", "Office", "Acme-Branch"), tree().getSelectedTreeNode());
		// Selecting a device through search also opens its menu page, which carries its deviceId.
		assertTrue(shown.get(shown.size() - 1).contains("deviceId=" + BRANCH));
	}

	@Test
	public void converterAndNodeEquality()
	{
		// The MAC is read as hexadecimal, and the conversion survives a round trip through
		// toHexString with the leading "00" put back.
		long id = Converter.MAC2SGID("00A0C5000001");
		assertEquals(0xA0C5000001L, id);
		assertEquals(id, Converter.MAC2SGID("00" + Long.toHexString(id)));

		// Nodes compare equal only when label, type and path all match. The depth counts the path
		// elements after the root: root:Acme:Office gives 2.
		TopoTreeNode office = new TopoTreeNode("Office", TopoTreeNode.groupFolder, "root@MainView:root:Acme:Office");
		assertEquals(office, new TopoTreeNode("Office", TopoTreeNode.groupFolder, "root@MainView:root:Acme:Office"));
		assertEquals(office.hashCode(), new TopoTreeNode("Office", TopoTreeNode.groupFolder, "root@MainView:root:Acme:Office").hashCode());
		assertNotEquals(office, new TopoTreeNode("Office", TopoTreeNode.accountFolder, "root@MainView:root:Acme:Office"));
		assertNotEquals(office, new TopoTreeNode("Office", TopoTreeNode.groupFolder, "root@MainView:root:Globex:Office"));
		assertEquals(2, office.getDeepth());
		assertNotNull(office.toString());
		assertEquals("Office", office.toString());
	}
}
