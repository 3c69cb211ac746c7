package com.telvetor.vantage.applet.topoviewer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;

import stubs.TopologyServer;

/**
 * Plays the applet's host: starts the stand-in server on the default data, and runs the applet in
 * a frame with a stub that records the pages the applet asks to show.
 */
public abstract class AppletTestCase
{
	protected TopologyServer server;
	protected TopoTreeApplet applet;
	protected JFrame frame;
	protected List<String> shown = new ArrayList<String>();
	protected List<String> messages = new ArrayList<String>();

	protected void start(String user, boolean associated, boolean permission) throws Exception
	{
		stop();
		server = TopologyServer.start("stubs/topology.data", "target/topoviewer.jar");
		final Map<String, String> params = new HashMap<String, String>();
		params.put("currentUser", user);
		params.put("isAssociated", String.valueOf(associated));
		params.put("hasDelMapPermission", String.valueOf(permission));
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {AppletStub.class, AppletContext.class}, (proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("getCodeBase") || name.equals("getDocumentBase"))
						return new URL(server.getURL());
					if (name.equals("getParameter"))
						return params.get(args[0]);
					if (name.equals("getAppletContext"))
						return proxy;
					if (name.equals("showDocument"))
						shown.add(args[0] + (args.length > 1 ? " " + args[1] : ""));
					return name.equals("isActive") ? Boolean.TRUE : null;
				});
		applet = new TopoTreeApplet();
		applet.setStub((AppletStub) host);
		onEdt(() -> {
			frame = new JFrame();
			frame.add(applet);
			applet.init();
			frame.setSize(700, 600);
			frame.setVisible(true);
		});
	}

	@After
	public void stop() throws Exception
	{
		if (frame != null)
			onEdt(() -> frame.dispose());
		if (server != null)
			server.stop();
		frame = null;
		server = null;
	}

	protected void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	protected TopologyTree tree()
	{
		return applet.tree;
	}

	/**
	 * The tree node reached from the root by these labels.
	 */
	protected DefaultMutableTreeNode node(String... labels)
	{
		DefaultMutableTreeNode node = tree().getRootTreeNode();
		for (String label : labels)
		{
			DefaultMutableTreeNode found = null;
			for (int i = 0; i < node.getChildCount(); i++)
			{
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
				if (((TopoTreeNode) child.getUserObject()).getLable().equals(label))
					found = child;
			}
			if (found == null)
				return null;
			node = found;
		}
		return node;
	}

	protected TopoTreeNode topo(String... labels)
	{
		return (TopoTreeNode) node(labels).getUserObject();
	}

	protected List<String> labels(DefaultMutableTreeNode node)
	{
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++)
			labels.add(((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject().toString());
		return labels;
	}

	/**
	 * The labels of the nodes that the server holds under a full path.
	 */
	protected List<String> serverChildren(String path)
	{
		List<String> labels = new ArrayList<String>();
		for (Object node : TopologyModelMgr.getInstance().getChildTopoNodes(path))
			labels.add(node.toString());
		return labels;
	}

	/**
	 * The names in the unmapped devices table.
	 */
	protected List<String> table()
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < applet.deviceTable.getRowCount(); i++)
			names.add((String) applet.deviceTable.getValueAt(i, 2));
		return names;
	}

	/**
	 * Presses the mouse on a node as a user does: left, or right (the popup is handled on
	 * release).
	 */
	protected void mouse(final DefaultMutableTreeNode node, final boolean right) throws Exception
	{
		onEdt(() -> {
			TopologyTree tree = tree();
			java.awt.Rectangle r = tree.getPathBounds(new TreePath(node.getPath()));
			int mask = right ? InputEvent.META_MASK : InputEvent.BUTTON1_MASK;
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, mask, r.x + 5, r.y + 5, 1, right));
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, mask, r.x + 5, r.y + 5, 1, right));
		});
	}

	/**
	 * Selects a node as a left click does, expanding the tree down to it.
	 */
	protected void select(DefaultMutableTreeNode node) throws Exception
	{
		onEdt(() -> tree().makeVisible(new TreePath(node.getPath())));
		mouse(node, false);
	}

	/**
	 * Answers the dialogs that come up next, in order: each step is a button's text, optionally
	 * followed by ":" and the texts to type into the dialog's text fields first, split by ":"
	 * (an empty one leaves its field alone).
	 * The messages of option panes go to messages. Returns the thread, which ends with the last
	 * step or after ten seconds without a dialog.
	 */
	protected Thread answer(final String... steps)
	{
		Thread t = new Thread(() -> {
			for (String step : steps)
			{
				final String[] parts = step.split(":", -1);
				JDialog dialog = null;
				for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end;)
				{
					for (Window w : showingDialogs())
						if (find((JDialog) w, AbstractButton.class, parts[0]) != null)
							dialog = (JDialog) w;
					sleep(50);
				}
				if (dialog == null)
					return;
				final JDialog d = dialog;
				try
				{
					onEdt(() -> {
						JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, null);
						if (pane != null)
							messages.add(String.valueOf(pane.getMessage()));
						List<Component> fields = new ArrayList<Component>();
						collect(d.getContentPane(), JTextComponent.class, fields);
						for (int i = 1; i < parts.length; i++)
							if (parts[i].length() > 0)
								((JTextComponent) fields.get(i - 1)).setText(parts[i]);
					});
					SwingUtilities.invokeLater(() -> ((AbstractButton) find(d, AbstractButton.class, parts[0])).doClick());
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
				// Until the dialog closes, or another one comes up over it.
				while (d.isShowing() && showingDialogs().size() < 2)
					sleep(50);
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	static List<Window> showingDialogs()
	{
		List<Window> dialogs = new ArrayList<Window>();
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				dialogs.add(w);
		return dialogs;
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}

	/**
	 * The first component of the type (with the text, for a button) in the container.
	 */
	static Component find(Container c, Class<?> type, String text)
	{
		List<Component> found = new ArrayList<Component>();
		collect(c, type, found);
		for (Component comp : found)
			if (text == null || text.equals(((AbstractButton) comp).getText()))
				return comp;
		return null;
	}

	static void collect(Container c, Class<?> type, List<Component> found)
	{
		for (Component comp : c.getComponents())
		{
			if (type.isInstance(comp))
				found.add(comp);
			if (comp instanceof Container)
				collect((Container) comp, type, found);
		}
	}
}
