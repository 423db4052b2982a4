package com.brinera.wanre.event;

import com.brinera.wanre.bean.GameBean;

/**
 * Posted on "gameAttention" after a circle was joined or left. An event without a game (only its
 * id, after a join) asks the listening screens to reload.
 */
public class GameAttentionEvent {

    private String gameId;
    private boolean join;
    /**
     * Null when only the id is known.
     */
    private GameBean game;

    /**
     * Shorthand for a join with no game, which listeners take as a request to reload.
     */
    public GameAttentionEvent(String gameId) {
        this(gameId, true, null);
    }

    public GameAttentionEvent(String gameId, boolean join, GameBean game) {
        this.gameId = gameId;
        this.join = join;
        this.game = game;
    }

    public String getGameId() {
        return gameId;
    }

    public boolean isJoin() {
        return join;
    }

    public GameBean getGame() {
        return game;
    }
}
