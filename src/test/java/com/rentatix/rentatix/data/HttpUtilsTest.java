package com.rentatix.rentatix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.application.AppConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void userAgentAndQueryKeepTheirParts() {
        AppConfig.appName = "Winkel hof";
        AppConfig.version = "1.0.0";
        String platform = System.getProperty("http.agent");
        try {
            System.clearProperty("http.agent");
            assertEquals("Winkel%20hof/1.0.0  RentatixKit/1.2.14", HttpUtils.getUserAgent());
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux)");
            assertEquals("Winkel%20hof/1.0.0 (Linux) RentatixKit/1.2.14", HttpUtils.getUserAgent());
        } finally {
            System.setProperty("http.agent", platform);
        }
        // GET parameters stay encoded, beside the query the URL had
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        params.put("q", Arrays.asList("a b&c=d"));
        String url = HttpUtils.buildUrl("https://phone.service.example/augmentation/getAugData?augId=a1", params);
        assertTrue(url, url.startsWith("https://phone.service.example/augmentation/getAugData?"));
        assertTrue(url, url.contains("q=a%20b%26c%3Dd") && url.contains("augId=a1"));
    }
}
