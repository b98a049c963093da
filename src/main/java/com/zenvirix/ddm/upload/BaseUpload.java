/*
 * Empty abstract base type for upload classes, with no members.
 */
package com.zenvirix.ddm.upload;

public abstract class BaseUpload {
}
