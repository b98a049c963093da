/*
 * Callbacks around a media task: before it runs, on error, and after it finishes with its result.
 */
package merry.koreashopbuyer.imp;

public interface HHMediaPlayImp {

    void onPreExecute();

    void onError();

    void onPostExecute(Object object);

}
