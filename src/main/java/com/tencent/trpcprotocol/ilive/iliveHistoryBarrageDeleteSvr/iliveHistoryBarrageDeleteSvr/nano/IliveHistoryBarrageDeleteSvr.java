/*
 * Declares two int constants, Msg equal to 0 and User equal to 1.
 */
package com.tencent.trpcprotocol.ilive.iliveHistoryBarrageDeleteSvr.iliveHistoryBarrageDeleteSvr.nano;

public interface IliveHistoryBarrageDeleteSvr {
    int Msg = 0;
    int User = 1;
}
