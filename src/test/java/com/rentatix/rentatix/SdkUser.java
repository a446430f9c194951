/*
 * Drives the SDK service directly over HTTP, so tests can set up accounts, channels and auras
 * without the UI. The constructor signs in through call, and call keeps the session cookie for
 * every later request. channel and aura are built on call. keepOnPhone and phoneAt instead prepare
 * the device side for the SDK under test.
 */
package com.rentatix.rentatix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.ObjectMapper;
import org.robolectric.RuntimeEnvironment;

/** Test support: a user of the SDK service stand-in who makes channels and auras over its HTTP API. */
public final class SdkUser {

    public static final String PASSWORD = "secret1";
    private final String name;
    /**
     * Holds only the name=value part of the latest Set-Cookie header. It is null until the service
     * sets one and is sent with every call after that.
     */
    private String cookie;

    /** Signs in (or first registers) the named user. */
    public SdkUser(String name, boolean register) throws Exception {
        this.name = name;
        // Any non-200 reply throws from call, so a failed registration or login fails the test
        // right here.
        call(register ? "/user/register" : "/user/login", "username", name, "password", PASSWORD);
    }

    /** Posts the pairs as multipart form data (byte[] values as files) and returns the JSON reply. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> call(String path, Object... pairs) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://phone.service.example" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            // Pairs alternate name and value, and an odd count throws on the missing value. Each
            // part is a boundary line, a disposition header, a blank line, the value and a CRLF.
            // The closing boundary gets a trailing "--".
            for (int i = 0; i < pairs.length; i += 2) {
                boolean file = pairs[i + 1] instanceof byte[];
                out.write(("--xx\r\nContent-Disposition: form-data; name=\"" + pairs[i] + "\"" + (file ? "; filename=\"f.png\"" : "")
                        + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                // Values that are not byte arrays go through String.valueOf, so a Double is sent
                // as its decimal text and null as "null".
                out.write(file ? (byte[]) pairs[i + 1] : String.valueOf(pairs[i + 1]).getBytes(StandardCharsets.UTF_8));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write("--xx--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new AssertionError(path + " " + c.getResponseCode());
        }
        String set = c.getHeaderField("Set-Cookie");
        // A reply without Set-Cookie keeps the old cookie. A header such as "sid=a1; Path=/" is
        // stored as "sid=a1".
        cookie = set == null ? cookie : set.split(";")[0];
        return new ObjectMapper().readValue(c.getInputStream(), Map.class);
    }

    /** Lets the SDK start signed in as this user, as on a phone where the user registered before. */
    public void keepOnPhone() {
        // commit writes synchronously, so the values are in place when the SDK starts afterwards.
        // Call this before Sdk.preload.
        RuntimeEnvironment.getApplication().getSharedPreferences("Rentatix", 0).edit()
                .putString("UserName", name).putString("Password", PASSWORD).commit();
    }

    /** Puts the phone at the place, as a fresh GPS fix. */
    public static void phoneAt(double lat, double lon) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setAccuracy(10);
        // The current time and 10 m accuracy describe a fresh fix. GPS is enabled before the fix
        // is simulated.
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
    }

    /** A public channel; returns its id. */
    public String channel(String caption) throws Exception {
        return (String) call("/channels/add", "caption", caption, "description", "about " + caption).get("_id");
    }

    /** An aura in the channel (null: none) at the place (null: anywhere); returns its id. */
    public String aura(String channelId, String name, Double lat, Double lon) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        // Without a latitude, no place is sent and lon is ignored.
        List<Object> place = lat == null ? new ArrayList<Object>() : Arrays.<Object>asList("latitude", lat, "longitude", lon);
        List<Object> world = new ArrayList<Object>(Arrays.asList("name", name, "image", png.toByteArray()));
        world.addAll(place);
        // Makes three calls in order: the content, then the world with its trigger image and
        // place, then the link that joins them. The content's id comes back as "_id", while the
        // world's and the link's come back as "id".
        Object aug = call("/phone/addAugmentation", "name", name, "augData", png.toByteArray()).get("_id");
        List<Object> link = new ArrayList<Object>(Arrays.asList("augId", aug, "worldId", call("/phone/addWorld", world.toArray()).get("id"),
                "anchorPoints", "(0,0,0) (1,0,0) (0,1,0)", "name", name));
        if (channelId != null) {
            link.addAll(Arrays.asList("channelId", channelId));
        }
        link.addAll(place);
        return (String) call("/phone/addLink", link.toArray()).get("id");
    }
}
