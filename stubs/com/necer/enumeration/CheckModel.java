// Stand-in for NCalendar's CheckModel (com.necer.enumeration), which no registry serves: only the values this app uses.
package com.necer.enumeration;

/** SINGLE_DEFAULT_CHECKED selects a day of every month shown; SINGLE_DEFAULT_UNCHECKED only the tapped day. */
public enum CheckModel { SINGLE_DEFAULT_CHECKED, SINGLE_DEFAULT_UNCHECKED }
