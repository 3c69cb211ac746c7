/*
 * STAND-IN: a small replacement of the network management server, which cannot be had here.
 * It is not the real server. It serves the applet's JNLP and jar, and answers TopologyModelMgr's
 * "topology/" requests from views, nodes, devices, admins and users kept in memory, loaded from a
 * data file (stubs/topology.data, format in README.md). Nothing is saved, and there is no login,
 * no device polling and no dynamicMenu.do page.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.telvetor.vantage.applet.topoviewer.TopoTreeNode;
import com.telvetor.vantage.commons.TelveTorType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class TopologyServer implements HttpHandler
{
    static final String MAINVIEW_ROOT = "root@MainView:root";

    // view ID -> String[] {name, note}, in the order added
    Map views = new LinkedHashMap();
    // full path -> Node, in the order added
    Map nodes = new LinkedHashMap();
    // device ID -> String[] {type label, status, WAN IP, account UID, name}: the managed devices
    Map devices = new LinkedHashMap();
    // admin UID -> "true" when logged in
    Map admins = new Hashtable();
    // user -> path of the node that scopes them ("" for root or none)
    Map users = new Hashtable();

    HttpServer server;
    File jarFile;

    static class Node
    {
        byte type;
        String label;
        long deviceID = -1;
    }

    public static void main(String[] args) throws Exception
    {
        TopologyServer s = start(args.length > 0 ? args[0] : "stubs/topology.data",
                args.length > 1 ? args[1] : "target/topoviewer.jar");
        System.out.println("Stand-in server at " + s.getURL());
    }

    public static TopologyServer start(String dataFile, String jarFile) throws Exception
    {
        TopologyServer s = new TopologyServer();
        s.jarFile = new File(jarFile);
        s.load(dataFile);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public String getURL()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop()
    {
        server.stop(0);
    }

    void load(String dataFile) throws Exception
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            if (line.trim().length() == 0 || line.startsWith("#"))
                continue;
            String[] f = line.split("\t", -1);
            if (f[0].equals("user"))
            {
                users.put(f[1], f.length > 2 ? f[2] : "");
                views.put(f[1] + "@MainView", new String[] {"MainView", "main view"});
                views.put(f[1] + "@TypeView", new String[] {"TypeView", "devices by type"});
                views.put(f[1] + "@AccountView", new String[] {"AccountView", "devices by account"});
            }
            else if (f[0].equals("admin"))
                admins.put(f[1], f[2]);
            else if (f[0].equals("device"))
                devices.put(new Long(Long.parseLong(f[1], 16)), new String[] {f[2], f[3], f[4], f[5], f[6]});
            else if (f[0].equals("view"))
                views.put(f[1], new String[] {f[2], f[3]});
            else if (f[0].equals("node"))
            {
                String kind = f[2];
                String code;
                if (kind.equals("device"))
                    code = addNode(f[1] + ":" + Long.parseLong(f[3], 16), "", deviceNodeType(Long.parseLong(f[3], 16)));
                else
                    code = addNode(f[1] + ":" + f[3], f[3], kind.equals("folder") ? TopoTreeNode.groupFolder
                            : kind.equals("account") ? TopoTreeNode.accountFolder : TopoTreeNode.ADMIN);
                if (!code.equals("SUCCESS"))
                    throw new Exception(dataFile + ": " + code + ": " + line);
            }
        }
        in.close();
    }

    byte deviceNodeType(long id)
    {
        short type = TelveTorType.getTelveTorType(((String[]) devices.get(new Long(id)))[0]).getType();
        if (TelveTorType.isZyWall(type))
            return TopoTreeNode.ZYWALL;
        return TelveTorType.isADSL(type) ? TopoTreeNode.ADSL : TopoTreeNode.ZYAIR;
    }

    static String parent(String path)
    {
        return path.substring(0, path.lastIndexOf(':'));
    }

    boolean exists(String path)
    {
        return nodes.containsKey(path) || (path.endsWith(":root") && path.indexOf(':') == path.length() - 5
                && views.containsKey(parent(path)));
    }

    /**
     * A device node's path ends with its device ID, and its label is the device's name.
     */
    String addNode(String path, String label, byte type)
    {
        if (!exists(parent(path)))
            return "NOPARENT";
        if (exists(path))
            return "NODEEXIST";
        Node node = new Node();
        node.type = type;
        node.label = label;
        if (type == TopoTreeNode.ZYWALL || type == TopoTreeNode.ADSL || type == TopoTreeNode.ZYAIR)
        {
            node.deviceID = Long.parseLong(path.substring(path.lastIndexOf(':') + 1));
            if (!devices.containsKey(new Long(node.deviceID)))
                return "NONODE";
        }
        nodes.put(path, node);
        return "SUCCESS";
    }

    /**
     * Drops the node at the path (when given) with its subtree, and every node of the device
     * (when given).
     */
    void dropNodes(String path, long deviceID)
    {
        for (Iterator it = nodes.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            String p = (String) e.getKey();
            if ((path != null && (p.equals(path) || p.startsWith(path + ":")))
                    || (deviceID != -1 && ((Node) e.getValue()).deviceID == deviceID))
                it.remove();
        }
    }

    boolean isMapped(long deviceID, String viewID)
    {
        for (Iterator it = nodes.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            if (((Node) e.getValue()).deviceID == deviceID && ((String) e.getKey()).startsWith(viewID + ":"))
                return true;
        }
        return false;
    }

    String deviceLine(Long id)
    {
        String[] d = (String[]) devices.get(id);
        return id + "\t" + d[0] + "\t" + d[1] + "\t" + d[4] + "\t" + d[2] + "\t" + d[3];
    }

    String nodeLine(String path)
    {
        Node node = (Node) nodes.get(path);
        if (node.deviceID != -1)
        {
            Long id = new Long(node.deviceID);
            return node.type + "\t" + ((String[]) devices.get(id))[4] + "\t" + path + "\t" + deviceLine(id);
        }
        if (node.type == TopoTreeNode.ADMIN)
            return node.type + "\t" + node.label + "\t" + path + "\t" + "true".equals(admins.get(node.label));
        return node.type + "\t" + node.label + "\t" + path;
    }

    /**
     * The answer's lines for one "topology/" operation.
     */
    Vector answer(String op, Map q)
    {
        Vector lines = new Vector();
        if (op.equals("views"))
        {
            String user = (String) q.get("user");
            for (Iterator it = views.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                String[] v = (String[]) e.getValue();
                if (((String) e.getKey()).startsWith(user + "@"))
                    lines.add(e.getKey() + "\t" + v[0] + "\t" + v[1]);
            }
        }
        else if (op.equals("addView"))
        {
            String id = (String) q.get("id");
            if (views.containsKey(id))
                lines.add("VIEWEXIST");
            else
            {
                views.put(id, new String[] {(String) q.get("name"), (String) q.get("note")});
                lines.add("SUCCESS");
            }
        }
        else if (op.equals("editView") || op.equals("deleteView"))
        {
            String id = (String) q.get("id");
            if (!views.containsKey(id))
                lines.add("NOVIEW");
            else
            {
                if (op.equals("editView"))
                    ((String[]) views.get(id))[1] = (String) q.get("note");
                else
                {
                    views.remove(id);
                    dropNodes(id, -1);
                }
                lines.add("SUCCESS");
            }
        }
        else if (op.equals("children"))
        {
            String path = (String) q.get("path");
            for (Iterator it = nodes.keySet().iterator(); it.hasNext();)
            {
                String p = (String) it.next();
                if (parent(p).equals(path))
                    lines.add(nodeLine(p));
            }
        }
        else if (op.equals("nodeByUID"))
        {
            String scope = (String) users.get(q.get("uid"));
            if (scope != null && nodes.containsKey(scope))
                lines.add(nodeLine(scope));
        }
        else if (op.equals("addNode"))
        {
            String path = (String) q.get("path");
            if (q.get("nodeID") != null)
                path = parent(path) + ":" + q.get("nodeID");
            lines.add(addNode(path, (String) q.get("name"), Byte.parseByte((String) q.get("type"))));
        }
        else if (op.equals("deleteNode") || op.equals("removeNode"))
        {
            String path = (String) q.get("path");
            if (!nodes.containsKey(path))
                lines.add("NONODE");
            else
            {
                if (op.equals("removeNode"))
                {
                    long id = Long.parseLong((String) q.get("deviceID"));
                    devices.remove(new Long(id));
                    dropNodes(path, id);
                }
                else
                    dropNodes(path, -1);
                lines.add("SUCCESS");
            }
        }
        else if (op.equals("unmapByUID") || op.equals("unmapByView"))
        {
            String uid = (String) q.get("uid");
            String view = op.equals("unmapByView") ? (String) q.get("view") : parent(MAINVIEW_ROOT);
            for (Iterator it = devices.keySet().iterator(); it.hasNext();)
            {
                Long id = (Long) it.next();
                if (!isMapped(id.longValue(), view)
                        && (uid == null || uid.equals("root") || uid.equals(((String[]) devices.get(id))[3])))
                    lines.add(deviceLine(id));
            }
        }
        return lines;
    }

    public void handle(HttpExchange ex)
    {
        try
        {
            String path = ex.getRequestURI().getPath();
            Map q = new Hashtable();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null)
            {
                String[] pairs = query.split("&");
                for (int i = 0; i < pairs.length; i++)
                {
                    int at = pairs[i].indexOf('=');
                    q.put(pairs[i].substring(0, at), URLDecoder.decode(pairs[i].substring(at + 1), "UTF-8"));
                }
            }
            System.out.println("stand-in: " + path + " " + q);
            byte[] body;
            String type = "text/plain; charset=UTF-8";
            if (path.startsWith("/topology/"))
            {
                StringBuffer text = new StringBuffer();
                for (Iterator it = answer(path.substring(10), q).iterator(); it.hasNext();)
                    text.append(it.next()).append('\n');
                body = text.toString().getBytes("UTF-8");
            }
            else if (path.equals("/topoviewer.jnlp"))
            {
                type = "application/x-java-jnlp-file";
                StringBuffer params = new StringBuffer();
                for (Iterator it = q.entrySet().iterator(); it.hasNext();)
                {
                    Map.Entry e = (Map.Entry) it.next();
                    params.append("    <param name=\"" + e.getKey() + "\" value=\"" + e.getValue() + "\"/>\n");
                }
                body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                        + "<jnlp spec=\"1.0+\" codebase=\"" + getURL() + "\">\n"
                        + "  <information><title>Topology viewer</title><vendor>stand-in</vendor></information>\n"
                        + "  <resources><j2se version=\"1.8+\"/><jar href=\"topoviewer.jar\" main=\"true\"/></resources>\n"
                        + "  <applet-desc name=\"TopoTreeApplet\" main-class=\"com.telvetor.vantage.applet.topoviewer.TopoTreeApplet\" width=\"700\" height=\"600\">\n"
                        + params + "  </applet-desc>\n</jnlp>\n").getBytes("UTF-8");
            }
            else if (path.equals("/topoviewer.jar"))
            {
                type = "application/java-archive";
                body = Files.readAllBytes(jarFile.toPath());
            }
            else
            {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ex.close();
        }
    }
}
