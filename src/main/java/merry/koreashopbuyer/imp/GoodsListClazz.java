/*
 * Goods list item that exposes its goods id, image and db index.
 */
package merry.koreashopbuyer.imp;

public interface GoodsListClazz{
    
    String getGoodsID();

    String getGoodsImage();

    String getDbIndex();
}
