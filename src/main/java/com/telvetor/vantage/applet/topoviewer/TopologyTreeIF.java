package com.telvetor.vantage.applet.topoviewer;

/**
 * Marks a topology tree. Nothing calls through it.
 */
public interface TopologyTreeIF
{
}
