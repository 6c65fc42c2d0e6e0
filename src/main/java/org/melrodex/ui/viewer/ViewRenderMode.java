package org.melrodex.ui.viewer;

/**
 * How the viewer draws: as is, or inverted for a dark room.
 */
public enum ViewRenderMode {
    /**
     * name() yields these exact lower-case spellings.
     */
    vrmDay, vrmDarkRoom
}
