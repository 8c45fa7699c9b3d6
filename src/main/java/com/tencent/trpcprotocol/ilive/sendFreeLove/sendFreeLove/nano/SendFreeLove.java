/*
 * Integer constants; DEFAULT and OK both equal 0, so their values cannot tell them apart.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

public interface SendFreeLove {
  int NetError = 10000; /* = 10000 */
  int BlockAnchor = 20001; /* = 20001 */
  int DEFAULT = 0; /* = 0 */
  int OK = 0; /* = 0 */
  int PidUidInfo = 1; /* = 1 */
  int PidInfo = 2; /* = 2 */
}
