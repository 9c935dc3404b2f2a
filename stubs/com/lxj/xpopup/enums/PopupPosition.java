// Stand-in for XPopup's PopupPosition (com.lxj.xpopup.enums), which no registry serves: only the values this app uses.
package com.lxj.xpopup.enums;

/** Side of the atView anchor where an attached popup opens. */
public enum PopupPosition { Top, Bottom }
