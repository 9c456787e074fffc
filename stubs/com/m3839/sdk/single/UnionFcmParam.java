// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): its anti-addiction parameters.
package com.m3839.sdk.single;

public final class UnionFcmParam {
    final String gameId;

    private UnionFcmParam(String gameId) {
        this.gameId = gameId;
    }

    public static final class Builder {
        private String gameId;

        public Builder setGameId(String gameId) { this.gameId = gameId; return this; }
        public Builder setOrientation(int orientation) { return this; }
        public UnionFcmParam build() { return new UnionFcmParam(gameId); }
    }
}
