/*
 * Declares an UpdateListener implementation that adds no members of its own.
 */
package com.zenvirix.module.update;

import com.zenvirix.appupdate.UpdateListener;

public class UpdateConfig implements UpdateListener {
}
