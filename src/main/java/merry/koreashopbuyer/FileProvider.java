/*
 * Subclasses the AndroidX FileProvider without changes, giving the app its own provider class.
 */
package merry.koreashopbuyer;

public class FileProvider extends androidx.core.content.FileProvider {

}
