// Stands in for material-dialogs' DialogAction (com.afollestad:material-dialogs), which is not served
// for androidx: the three buttons a MaterialDialog can have.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
