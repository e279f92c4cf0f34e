package com.welvitor.gallerify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welvitor.gallerify.data.schema.ImageInfoColumn;
import com.welvitor.gallerify.data.schema.ImageInfoContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Does for a test what Android does for the app: runs the main looper and the services the app
 * starts. Also serves test pages and images on 127.0.0.1.
 */
public final class Host {
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    /** What ended one of the app's background threads; on a device it ends the app. */
    private static volatile Throwable crash;

    public Host() {
        crash = null;
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
    }

    /**
     * Waits for the condition, running the started services and the main looper meanwhile. The
     * clock moves on as it would, so delayed messages run too.
     */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (crash != null) {
                throw new AssertionError("a background thread crashed", crash);
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the service each recorded intent names, once, and delivers each start to it. */
    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Serves the given paths on 127.0.0.1 (port 0: any free one); any other path is a 404. */
    public static HttpServer serve(int port, Map<String, byte[]> paths) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = paths.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Writes a downloaded image of a page as SaveImageTask does: its file (unless it is to be
     * missing) and its imageInfo row. Returns the file's path.
     */
    public static String addImage(String webUrl, int index, boolean onDisk, String time) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), Math.abs((webUrl + index).hashCode()) + ".png");
        if (onDisk) {
            Files.write(file.toPath(), image("png", 200 + index, 200));
        }
        ContentValues values = new ContentValues();
        values.put(ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName(), webUrl);
        values.put(ImageInfoColumn.IMAGE_URL.getColumnName(), webUrl + "/" + index + ".png");
        values.put(ImageInfoColumn.DOWNLOAD_FILE_PATH.getColumnName(), file.getPath());
        values.put(ImageInfoColumn.WIDTH.getColumnName(), 200 + index);
        values.put(ImageInfoColumn.HEIGHT.getColumnName(), 200);
        values.put(ImageInfoColumn.UPDATE_TIME_STAMP.getColumnName(), time);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ImageInfoContract.imageInfoUri, values);
        return file.getPath();
    }

    /** Real image bytes, "png" or "jpg". */
    public static byte[] image(String format, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
