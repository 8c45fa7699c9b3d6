/*
 * Keeps one vote draft in an ObjectBox box and converts it to and from the Vote bean. getVotePO
 * takes the first stored record. saveVote merges into that record when one exists and inserts a
 * new record otherwise, so repeated saves keep a single row. clearVotes empties the box.
 */
package com.qq.ac.android.library.db.facade;

import com.qq.ac.android.bean.Vote;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.VoteBoxPO;

import io.objectbox.Box;

public final class VoteBoxFacade {

    public static final VoteBoxFacade INSTANCE = new VoteBoxFacade();

    private VoteBoxFacade() {

    }

    public final Box<VoteBoxPO> getBox(){
        return ObjectBox.INSTANCE.getBoxStore().boxFor(VoteBoxPO.class);
    }

    public final Vote getVote(){
        VoteBoxPO voteBoxPO = getVotePO();
        return voteBoxPO != null ? toVote(voteBoxPO) : null;
    }

    /**
     * With no filter or order this returns an arbitrary first record, or null when the box is
     * empty.
     */
    public final VoteBoxPO getVotePO(){
        return getBox().query().build().findFirst();
    }

    public final void clearVotes(){
        getBox().removeAll();
    }

    /**
     * Null fields of vote leave the stored values unchanged when merging. Example: a vote carrying
     * only a new time limit keeps the stored content, items and type. A new record gets id 0 so
     * that put inserts it.
     */
    public final void saveVote(Vote vote){
        if (vote == null) {
            return;
        }
        VoteBoxPO voteBoxPO = getVotePO();
        if (voteBoxPO != null){
            if (vote.getVoteContent() != null){
                voteBoxPO.setVoteContent(vote.getVoteContent());
            }
            if (vote.getVoteItems() != null){
                voteBoxPO.setVoteItems(vote.getVoteItems());
            }
            if (vote.getVoteType() != null){
                voteBoxPO.setVoteType(vote.getVoteType());
            }
            if (vote.getVoteTimeLimit() != null) {
                voteBoxPO.setVoteTimeLimit(vote.getVoteTimeLimit());
            }
        }else {
            voteBoxPO = new VoteBoxPO(0L,
                    vote.getVoteContent(),
                    vote.getVoteItems(),
                    vote.getVoteType(),
                    vote.getVoteTimeLimit());
        }

        getBox().put(voteBoxPO);

    }

    public final Vote toVote(VoteBoxPO po){
        Vote vote = new Vote(po.getVoteContent(),
                po.getVoteItems(),
                po.getVoteType(),
                po.getVoteTimeLimit());
        return vote;

    }

}
