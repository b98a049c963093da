// Stand-in for the GeTui push SDK (com.igexin.sdk.*, not served by any registry here):
// the answer to a push command; the app only names the type.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
