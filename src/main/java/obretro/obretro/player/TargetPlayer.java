/*
 * Holds one player's stored state: the UUID string used as the lookup key, the last known display
 * name, an online flag, a last-online time and seven mining counters. The listeners create, change
 * and write it back through the database, and the announcement code reads the counters to work out
 * ore ratios. Setters store values exactly as given, with no checks.
 */
package obretro.obretro.player;

import java.util.Date;

public class TargetPlayer {

    /**
     * The UUID in string form, the key that findPlayerByUUID searches by.
     */
    private String playerUUID;
    private String nickname;
    /**
     * Set true on join and false on quit by the listeners.
     */
    private boolean isOnline;
    /**
     * Set to the creation time for a new record and to the quit time on each quit.
     */
    private Date lastOnline;
    /**
     * Count of all blocks broken outside creative mode this session; it is the denominator of
     * every ore percentage.
     */
    private Long minedTotalBlocks;
    /**
     * The ore counters below each rise by one per matching block broken and return to 0 when the
     * player quits. They are boxed Long values that callers unbox for arithmetic.
     */
    private Long minedDiamonds;
    private Long minedEmeralds;
    private Long minedGolds;
    private Long minedAncientDebris;
    private Long minedRedstones;
    private Long minedQuartz;

    /**
     * Argument order follows field order; for a new player the listeners pass false, the current
     * date and seven 0L values.
     */
    public TargetPlayer(String playerUUID, String nickname, boolean isOnline, Date lastOnline, Long minedTotalBlocks, Long minedDiamonds, Long minedEmeralds, Long minedGolds, Long minedAncientDebris, Long minedRedstones, Long minedQuartz) {
        this.playerUUID = playerUUID;
        this.nickname = nickname;
        this.isOnline = isOnline;
        this.lastOnline = lastOnline;
        this.minedTotalBlocks = minedTotalBlocks;
        this.minedDiamonds = minedDiamonds;
        this.minedEmeralds = minedEmeralds;
        this.minedGolds = minedGolds;
        this.minedAncientDebris = minedAncientDebris;
        this.minedRedstones = minedRedstones;
        this.minedQuartz = minedQuartz;
    }

    public String getPlayerUUID() {
        return playerUUID;
    }

    public void setPlayerUUID(String playerUUID) {
        this.playerUUID = playerUUID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public Date getLastOnline() {
        return lastOnline;
    }

    public void setLastOnline(Date lastOnline) {
        this.lastOnline = lastOnline;
    }

    public Long getMinedTotalBlocks() {
        return minedTotalBlocks;
    }

    public void setMinedTotalBlocks(Long minedTotalBlocks) {
        this.minedTotalBlocks = minedTotalBlocks;
    }

    public Long getMinedDiamonds() {
        return minedDiamonds;
    }

    public void setMinedDiamonds(Long minedDiamonds) {
        this.minedDiamonds = minedDiamonds;
    }

    public Long getMinedEmeralds() {
        return minedEmeralds;
    }

    public void setMinedEmeralds(Long minedEmeralds) {
        this.minedEmeralds = minedEmeralds;
    }

    public Long getMinedGolds() {
        return minedGolds;
    }

    public void setMinedGolds(Long minedGolds) {
        this.minedGolds = minedGolds;
    }

    public Long getMinedAncientDebris() {
        return minedAncientDebris;
    }

    public void setMinedAncientDebris(Long minedAncientDebris) {
        this.minedAncientDebris = minedAncientDebris;
    }

    public Long getMinedRedstones() {
        return minedRedstones;
    }

    public void setMinedRedstones(Long minedRedstones) {
        this.minedRedstones = minedRedstones;
    }

    public Long getMinedQuartz() {
        return minedQuartz;
    }

    public void setMinedQuartz(Long minedQuartz) {
        this.minedQuartz = minedQuartz;
    }
}
