/*
 * Self-help entry that exposes an id, a name and a type.
 */
package merry.koreashopbuyer.imp;

public interface SelfHelpClazz{
    
    String getId();

    String getName();

    String getType();
}
