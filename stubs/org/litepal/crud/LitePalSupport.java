// Stand-in for LitePal's LitePalSupport (org.litepal.crud), which no registry serves: only the members this app calls.
package org.litepal.crud;

/** Base of the app's LitePal models (email UserInfo); the app calls none of its save/find/delete members, so it has none. */
public abstract class LitePalSupport {
}
