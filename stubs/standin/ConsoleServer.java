/*
 * Stand-in for the Bukkit server, not part of the plugin: a console server that loads the plugin named by
 * plugin.yml on the classpath and plays players and time from its standard input, one action a line.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {

    private final File folder;
    private final PrintStream out;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private JavaPlugin plugin;
    private long tick;

    public ConsoleServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), System.out);
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        server.handle("stop");
    }

    /** Reads plugin.yml, registers its commands, creates the main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load() throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, settings) ->
                commands.put(name, new PluginCommand(name, (String) settings.getOrDefault("usage", "/<command>"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            out.println("Error occurred while enabling " + description.get("name"));
            e.printStackTrace(out);
            disablePlugin(plugin);
        }
        return plugin;
    }

    /** Carries out one console action; see the README for the list. */
    public void handle(String line) {
        String[] words = (line.startsWith("tab ") ? line : line.strip()).split(" +", -1);
        String name = words.length > 1 ? words[1] : "";
        CommandSender sender = name.equals("console") ? this : players.get(name);
        if (sender == null && Set.of("quit", "gamemode", "break", "run", "tab").contains(words[0])) {
            out.println(name + " is not online");
            return;
        }
        StandInPlayer player = players.get(name);
        try {
            switch (words[0]) {
                case "join" -> {
                    StandInPlayer joined = new StandInPlayer(name, words.length > 2 ? words[2] : name);
                    players.put(name, joined);
                    fire(new PlayerJoinEvent(joined));
                }
                case "quit" -> {
                    fire(new PlayerQuitEvent(player));
                    players.remove(name);
                }
                case "perm" -> permissions.computeIfAbsent(name, key -> new HashSet<>()).add(words[2]);
                case "gamemode" -> player.gameMode = GameMode.valueOf(words[2].toUpperCase());
                case "break" -> {
                    Material type = Material.valueOf(words[2].toUpperCase());
                    fire(new BlockBreakEvent(() -> type, player));
                }
                case "run", "tab" -> {
                    PluginCommand command = commands.get(words[2]);
                    String[] args = Arrays.copyOfRange(words, 3, words.length);
                    if (command == null) {
                        out.println("Unknown command: " + words[2]);
                    } else if (words[0].equals("run")) {
                        command.execute(sender, words[2], args);
                    } else {
                        out.println(command.tabComplete(sender, words[2], args));
                    }
                }
                case "wait" -> runTicks(Long.parseLong(name) * 20);
                case "stop" -> disablePlugin(plugin);
                default -> out.println("Unknown action: " + line);
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    private void fire(Object event) throws ReflectiveOperationException {
        for (Listener listener : List.copyOf(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    private void runTicks(long ticks) {
        for (long end = tick + ticks; tick < end; tick++) {
            for (Task task : List.copyOf(tasks)) {
                if (task.next <= tick) {
                    task.next = tick + Math.max(1, task.period);
                    task.runnable.run();
                }
            }
        }
    }

    /** A chat component as its text, each part's hover text in brackets after that part. */
    private static String plain(BaseComponent component) {
        StringBuilder text = new StringBuilder(component instanceof TextComponent part ? part.getText() : "");
        if (component.getHoverEvent() != null) {
            for (Content content : component.getHoverEvent().getContents()) {
                Object value = ((Text) content).getValue();
                text.append('[').append(value instanceof BaseComponent[] parts ? BaseComponent.toPlainText(parts) : value).append(']');
            }
        }
        if (component.getExtra() != null) {
            component.getExtra().forEach(extra -> text.append(plain(extra)));
        }
        return text.toString();
    }

    @Override
    public void sendMessage(String message) {
        out.println(message);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Disables the plugin and drops its listeners, tasks and commands. */
    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        // Every listener and task is dropped, not only the given plugin's; Bukkit unregisters just
        // that plugin's listeners and cancels just its tasks.
        listeners.clear();
        tasks.clear();
        commands.clear();
    }

    /**
     * The plugin argument is ignored in this stub, while Bukkit refuses to schedule a task for a
     * plugin that is not enabled.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, period);
        task.next = tick + delay;
        tasks.add(task);
        return task;
    }

    private static final class Task implements BukkitTask {

        private final Runnable runnable;
        private final long period;
        private long next;

        private Task(Runnable runnable, long period) {
            this.runnable = runnable;
            this.period = period;
        }
    }

    /** An offline-mode player: the UUID follows from the name, permissions are the ones granted with perm. */
    private final class StandInPlayer implements Player {

        private final String name;
        private final String displayName;
        private GameMode gameMode = GameMode.SURVIVAL;

        private StandInPlayer(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public GameMode getGameMode() {
            return gameMode;
        }

        @Override
        public boolean hasPermission(String node) {
            // Only nodes granted with "perm" count in this stub. Bukkit also applies permission
            // defaults, such as giving operators the nodes that default to op.
            return permissions.getOrDefault(name, Set.of()).contains(node);
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public boolean addPotionEffect(PotionEffect effect) {
            // Prints the effect instead of applying it, and always returns true.
            sendMessage("effect " + effect.getType().getName() + " " + effect.getDuration() + " " + effect.getAmplifier());
            return true;
        }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(BaseComponent component) {
                    StandInPlayer.this.sendMessage(plain(component));
                }
            };
        }
    }
}
