// Stand-in for bare-bones-digest (com.albroco:bare-bones-digest), which no registry here serves:
// HTTP digest authentication (RFC 2617, MD5, with or without qop=auth) answering the challenge of a
// 401 response, with the members the app calls.
package com.albroco.barebonesdigest;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DigestAuthentication {
    private static final Pattern PARAM = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^,\\s]+))");

    private final Map<String, String> challenge;
    private String username = "";
    private String password = "";
    private int nonceCount = 0;

    private DigestAuthentication(Map<String, String> challenge) {
        this.challenge = challenge;
    }

    /** Reads the digest challenge from the WWW-Authenticate header of a 401 response. */
    public static DigestAuthentication fromResponse(HttpURLConnection connection) {
        String header = connection.getHeaderField("WWW-Authenticate");
        Map<String, String> challenge = new LinkedHashMap<>();
        if (header != null) {
            int start = header.toLowerCase().indexOf("digest");
            Matcher matcher = PARAM.matcher(start >= 0 ? header.substring(start + 6) : header);
            while (matcher.find()) {
                String value = matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
                challenge.put(matcher.group(1).toLowerCase(), value);
            }
        }
        return new DigestAuthentication(challenge);
    }

    public DigestAuthentication username(String username) {
        this.username = username == null ? "" : username;
        return this;
    }

    public DigestAuthentication password(String password) {
        this.password = password == null ? "" : password;
        return this;
    }

    /** The Authorization header value for one request with this method and request URI. */
    public String getAuthorizationForRequest(String requestMethod, String digestUri) {
        String realm = value("realm");
        String nonce = value("nonce");
        String qop = value("qop");
        boolean auth = qop.isEmpty() ? false : qop.contains("auth");
        // This stub always hashes with MD5 and an unsessioned HA1, whatever algorithm the
        // challenge names, though it repeats that name in the header below. The library also
        // computes MD5-sess, where HA1 is hashed again with the nonce and cnonce.
        String ha1 = md5(username + ":" + realm + ":" + password);
        String ha2 = md5(requestMethod + ":" + digestUri);
        StringBuilder header = new StringBuilder("Digest username=\"").append(username)
                .append("\", realm=\"").append(realm)
                .append("\", nonce=\"").append(nonce)
                .append("\", uri=\"").append(digestUri).append('"');
        if (auth) {
            String nc = String.format("%08x", ++nonceCount);
            String cnonce = cnonce();
            header.append(", qop=auth, nc=").append(nc)
                    .append(", cnonce=\"").append(cnonce)
                    .append("\", response=\"")
                    .append(md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2)).append('"');
        } else {
            header.append(", response=\"").append(md5(ha1 + ":" + nonce + ":" + ha2)).append('"');
        }
        if (challenge.containsKey("opaque")) {
            header.append(", opaque=\"").append(value("opaque")).append('"');
        }
        if (challenge.containsKey("algorithm")) {
            header.append(", algorithm=").append(value("algorithm"));
        }
        return header.toString();
    }

    private String value(String name) {
        String value = challenge.get(name);
        return value == null ? "" : value;
    }

    private static String cnonce() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        return hex(bytes);
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }
}
