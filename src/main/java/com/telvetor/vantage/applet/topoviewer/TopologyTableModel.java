/*
 * Shows the manager's view list as a two-column table, reading the live vector on every call, so
 * the first call may fetch the views from the server.
 */
package com.telvetor.vantage.applet.topoviewer;

import javax.swing.table.AbstractTableModel;

/**
 * The views of TopologyModelMgr, read live: column 0 is the display name, column 1 the note.
 */
public class TopologyTableModel extends AbstractTableModel
{
  String[] header = {"Name", "Note"};

  public TopologyModel getRow(int row)
  {
    return (TopologyModel) TopologyModelMgr.getInstance().getAll().elementAt(row);
  }

  public int getRowCount()
  {
    return TopologyModelMgr.getInstance().getAll().size();
  }

  public int getColumnCount()
  {
    return header.length;
  }

  public String getColumnName(int column)
  {
    return header[column];
  }

  public Object getValueAt(int row, int col)
  {
    TopologyModel model = getRow(row);
    // Any column other than 0 gives the note.
    return col == 0 ? model.displayID : model.note;
  }
}
