/*
 * MySQL storage for per-player mining counters in table meski_xray_players, keyed by player UUID.
 * Every method goes through getConnection, which builds the JDBC URL from the plugin config, so
 * ObreTro must be enabled first. initializeDatabase creates the table and createPlayer inserts a
 * row. updatePlayer rewrites the counters of an existing row, and the two finders rebuild
 * TargetPlayer objects from rows. createPlayer logs its SQLException and swallows it; the other
 * methods pass theirs to the caller.
 */
package obretro.obretro.database;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obretro.obretro.ObreTro;
import obretro.obretro.player.TargetPlayer;
import obretro.obretro.util.MeskiUtils;

/**
 * getConnection keeps one JDBC connection per instance and opens a new one from the current config
 * only when that one is no longer valid or the settings changed. The methods close only their
 * statements, never the connection.
 */
public class Database {

    private Connection connection;
    /**
     * Holds the URL, user and password that the current connection was opened with, and is
     * compared on each call to detect config changes; it is null until the first successful
     * connect.
     */
    private List<String> settings;

    public Connection getConnection() throws SQLException {

        String ip = ObreTro.getPlugin().getConfig().getString("ip-adress");
        String user = ObreTro.getPlugin().getConfig().getString("user");
        String password = ObreTro.getPlugin().getConfig().getString("password");
        String database = ObreTro.getPlugin().getConfig().getString("database");
        String url = "jdbc:mysql://" + ip + "/" + database;
        // Arrays.asList gives a list whose equals compares element by element. For example, a
        // reload that changes only the password makes the lists differ and forces a new
        // connection.
        List<String> settings = Arrays.asList(url, user, password);

        try {
            // isValid waits at most 1 second for the server to answer.
            if (this.connection == null || !this.connection.isValid(1) || !settings.equals(this.settings)) {
                if (this.connection != null) {
                    // If opening the new connection then fails, the field still holds the closed
                    // connection, which fails isValid on the next call, so that call tries again.
                    this.connection.close();
                }
                this.connection = DriverManager.getConnection(url, user, password);
                // Stored only after a successful connect, so a failed attempt with new settings is
                // retried on the next call.
                this.settings = settings;
            }

        } catch (SQLException e) {
            // The failure is passed on, so the caller takes its SQLException branch.
            MeskiUtils.logError("Can not connect to database");
            
            e.printStackTrace();
            throw e;
        }

        return this.connection;

    }

    public void initializeDatabase() throws SQLException {
        Statement statement = getConnection().createStatement();

        // IF NOT EXISTS lets this run on every enable without error once the table exists.
        // varchar(36) fits the hyphenated UUID text form, and the primary key allows one row per
        // player.
        String sql = "CREATE TABLE IF NOT EXISTS meski_xray_players " +
                "(uuid varchar(36) primary key, " +
                "nickname varchar(255), " +
                "isonline boolean, " +
                "last_online DATE, " +
                "mined_total_blocks long, " +
                "mined_diamonds long, " +
                "mined_emeralds long, " +
                "mined_golds long, " +
                "mined_ancient_debris long, " +
                "mined_redstones long, " +
                "mined_quartz long)";

        statement.execute(sql);
        statement.close();
    }

    public void createPlayer(TargetPlayer targetPlayer) {
        try {
            // The eleven placeholders follow the column list, so the setters below must keep the
            // same index order.
            PreparedStatement statement = getConnection().prepareStatement(
                    "INSERT INTO meski_xray_players (uuid, nickname, isonline, last_online, " +
                            "mined_total_blocks," +
                            "mined_diamonds, mined_emeralds, mined_golds, mined_ancient_debris," +
                            " mined_redstones, mined_quartz) VALUES  (?,?,?,?,?,?,?,?,?,?,?)");

            statement.setString(1, targetPlayer.getPlayerUUID());
            statement.setString(2, targetPlayer.getNickname());
            statement.setBoolean(3, targetPlayer.isOnline());
            // Converted through its millisecond value; the DATE column keeps only the day, so the
            // time of day is dropped.
            statement.setDate(4, new Date(targetPlayer.getLastOnline().getTime()));
            statement.setLong(5, targetPlayer.getMinedTotalBlocks());
            statement.setLong(6, targetPlayer.getMinedDiamonds());
            statement.setLong(7, targetPlayer.getMinedEmeralds());
            statement.setLong(8, targetPlayer.getMinedGolds());
            statement.setLong(9, targetPlayer.getMinedAncientDebris());
            statement.setLong(10, targetPlayer.getMinedRedstones());
            statement.setLong(11, targetPlayer.getMinedQuartz());

            // A second insert for the same UUID violates the primary key. The SQLException is
            // caught below and only logged, and the existing row is left unchanged.
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            MeskiUtils.logError("Can not create player in database");
           
            e.printStackTrace();
        }
    }

    public TargetPlayer findPlayerByUUID(String uuid) throws SQLException {

        PreparedStatement statement = getConnection().prepareStatement(
                "SELECT * FROM meski_xray_players WHERE uuid = ?");

        statement.setString(1, uuid);
        ResultSet resultSet = statement.executeQuery();

        // uuid is the primary key, so at most one row matches; no match returns null, which
        // callers must check.
        if (resultSet.next()) {

            TargetPlayer player = new TargetPlayer(
                    resultSet.getString("uuid"),
                    resultSet.getString("nickname"),
                    resultSet.getBoolean("isonline"),
                    resultSet.getDate("last_online"),
                    resultSet.getLong("mined_total_blocks"),
                    resultSet.getLong("mined_diamonds"),
                    resultSet.getLong("mined_emeralds"),
                    resultSet.getLong("mined_golds"),
                    resultSet.getLong("mined_ancient_debris"),
                    resultSet.getLong("mined_redstones"),
                    resultSet.getLong("mined_quartz")
            );

            statement.close();
            return player;
        } else {

            statement.close();
            return null;
        }


    }

    public List<TargetPlayer> getAllOnlinePlayers() throws SQLException{

        // MySQL stores booleans as 1 or 0, so this selects rows whose flag was set to true.
        PreparedStatement statement = getConnection().prepareStatement(
                "SELECT * FROM meski_xray_players WHERE isonline = 1");
        ResultSet resultSet = statement.executeQuery();

        List<TargetPlayer> players = new ArrayList<>();

        while (resultSet.next()) {

            TargetPlayer target = new TargetPlayer(
                    resultSet.getString("uuid"),
                    resultSet.getString("nickname"),
                    resultSet.getBoolean("isonline"),
                    resultSet.getDate("last_online"),
                    resultSet.getLong("mined_total_blocks"),
                    resultSet.getLong("mined_diamonds"),
                    resultSet.getLong("mined_emeralds"),
                    resultSet.getLong("mined_golds"),
                    resultSet.getLong("mined_ancient_debris"),
                    resultSet.getLong("mined_redstones"),
                    resultSet.getLong("mined_quartz")
            );
            players.add(target);
        }
        statement.close();
        // Empty, not null, when no row is marked online.
        return players;
    }

    public void updatePlayer(TargetPlayer targetPlayer) throws SQLException {

        // nickname is not in the SET list, so a changed name is not written. The UUID is bound
        // last, at index 10, for the WHERE clause.
        PreparedStatement statement = getConnection().prepareStatement(
                "UPDATE meski_xray_players SET " +
                        "isonline = ?, " +
                        "last_online = ?, " +
                        "mined_total_blocks = ?, " +
                        "mined_diamonds = ?, " +
                        "mined_emeralds = ?, " +
                        "mined_golds = ?, " +
                        "mined_ancient_debris = ?, " +
                        "mined_redstones = ?, " +
                        "mined_quartz = ? " +
                        "WHERE uuid = ?");

        statement.setBoolean(1, targetPlayer.isOnline());
        statement.setDate(2, new Date(targetPlayer.getLastOnline().getTime()));
        statement.setLong(3, targetPlayer.getMinedTotalBlocks());
        statement.setLong(4, targetPlayer.getMinedDiamonds());
        statement.setLong(5, targetPlayer.getMinedEmeralds());
        statement.setLong(6, targetPlayer.getMinedGolds());
        statement.setLong(7, targetPlayer.getMinedAncientDebris());
        statement.setLong(8, targetPlayer.getMinedRedstones());
        statement.setLong(9, targetPlayer.getMinedQuartz());
        statement.setString(10, targetPlayer.getPlayerUUID());

        // When no row has this UUID, zero rows change and no exception is raised, so the row must
        // first exist via createPlayer.
        statement.executeUpdate();
        statement.close();
    }


}
