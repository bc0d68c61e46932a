import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class ResourceLoader implements Runnable {

  public boolean finished = false;

  private Thread thread;
  private boolean running = false;

  private String action;

  /**
   * Static, so the context header received on one post is sent by every later post from any
   * instance.
   */
  private static String sessionId;
  private String[] response;
  private Object midlet = null;
  private boolean imageFlag = false;
  /**
   * Volatile because start sets it on the caller's thread while run reads it on the worker thread.
   */
  private volatile boolean configFlag = false;

  public ResourceLoader(Object midlet) {
    this.midlet = midlet;
  }

  private void parseConfig() {
    // Needs at least three lines. A shorter reply throws here, and the handler in fetch stops the
    // worker.
    if(response[2] != null && response[2].trim().length() != 0) {
      finished = true;
      // A non-empty target with any other prefix still sets finished but leaves action unchanged.
      if(response[2].startsWith("http://")) {
        action = "wap";
      } else if(response[2].startsWith("tel:") || response[2].startsWith("wtai://wp/mc;")) {
        action = "voice call";
      } else if(response[2].startsWith("sms:") || response[2].startsWith("smsto:")) {
        action = "sms";
      }
    }
    if(response[0] != null && response[0].trim().length() != 0) {
      if(response[0].equals("image")) {
        if(response[1] != null && response[1].trim().length() != 0) {
          imageFlag = true;
        }
      } else if(response[0].equals("text")) {
        if(response[1] != null && response[1].trim().length() != 0) {
          // A text ad needs no further fetch, so tracking fires now and the worker stops.
          fireTrackingUrls();
          running = false;
        }
      }
    }
  }

  public final void start() {
    // run loops on this flag, so it is set before the thread is started.
    running = true;
    thread = null;
    thread = new Thread(this);
    thread.start();
    finished = false;
    imageFlag = false;
    configFlag = true;
  }

  private void fetch(String trackingURL, int fetchType) {
    HttpConnection hcon = null;
    InputStream in = null;
    OutputStream out = null;
    String url = trackingURL;

    String getURL = "";
    String post = "";
    if(fetchType == 0) { //First time post request

      getURL = url.substring(0, url.indexOf("?"));
      getURL += "?" + Analytics.queryParams;
      post = url.substring(url.indexOf("?") + 1);
    }
    try {
      while(true) {
        if(fetchType == 0) {
          hcon = (HttpConnection) Connector.open(getURL,
              Connector.READ_WRITE);
        } else {
          hcon = (HttpConnection) Connector.open(url,
              Connector.READ_WRITE);
        }
        if(fetchType == 0) {
          if(sessionId != null && sessionId.trim().length() != 0) {
            hcon.setRequestProperty("X-VSERV-CONTEXT", sessionId);
          }
          hcon.setRequestMethod(HttpConnection.POST);
          hcon.setRequestProperty("Content-Type",
              "application/x-www-form-urlencoded");
          hcon.setRequestProperty("Content-length", post.getBytes().length
              + "");
          out = hcon.openOutputStream();
          out.write(post.getBytes());
        }
        int statuscode = hcon.getResponseCode();
        // Redirects close the connection and loop. The Location header becomes the next URL; a
        // type 0 post is sent again there.
        if(statuscode == HttpConnection.HTTP_TEMP_REDIRECT ||
            statuscode == HttpConnection.HTTP_MOVED_TEMP ||
            statuscode == HttpConnection.HTTP_MOVED_PERM) {
          url = hcon.getHeaderField("location");
          getURL = url;
          if(out != null) {
            out.close();
          }
          hcon.close();
          continue;
        }
        // Tracking calls (type 2) only need the request to be made. A failed post or image ends
        // the worker.
        if(statuscode != HttpConnection.HTTP_OK || fetchType == 2) {
          if(fetchType != 2) {
            running = false;
          }
          return;
        }
        // The context header is kept only from post replies with status 200.
        if(fetchType == 0 && hcon.getHeaderField("X-VSERV-CONTEXT") != null) {
          sessionId = hcon.getHeaderField("X-VSERV-CONTEXT");
        }
        in = hcon.openInputStream();
        byte[] raw = readBody(in, hcon.getLength());
        if(fetchType == 0) { //is tracking call
          String s = new String(raw);
          if(s.trim().length() == 0) {
            running = false;
          } else {
            response = null;
            response = split(s, "\n");
            parseConfig();
            // Only an image left to fetch keeps the worker going.
            running = imageFlag;
          }
        } else if(fetchType == 1) { //ad image
          Image.createImage(raw, 0, raw.length);
          fireTrackingUrls();
          running = false;
        }
        return;
      }
    } catch(Exception e) {
      running = false;
    } finally {
      try {
        if(in != null) {
          in.close();
        }
        if(out != null) {
          out.close();
        }
        if(hcon != null) {
          hcon.close();
        }
        System.gc();
      } catch(Exception ex) {
        running = false;
      }
    }
  }

  /**
   * A negative length reads until end of stream. Otherwise it reads at most length bytes, with
   * each read capped at the bytes still owed. For a length of 2500, the reads ask for 1024, 1024
   * and then 452 bytes.
   */
  private static byte[] readBody(InputStream in, long length) throws IOException {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    byte[] chunk = new byte[1024];
    while(length < 0 || buffer.size() < length) {
      int max = chunk.length;
      if(length >= 0 && length - buffer.size() < max) {
        max = (int) (length - buffer.size());
      }
      int n = in.read(chunk, 0, max);
      if(n == -1) {
        break;
      }
      buffer.write(chunk, 0, n);
    }
    return buffer.toByteArray();
  }

  /**
   * Always returns at least one element and keeps empty pieces, so "a\n\nb" gives a, an empty
   * string and b. Each piece is trimmed.
   */
  private static String[] split(String original, String separator) {
    Vector nodes = new Vector();
    int index = original.indexOf(separator);
    while(index >= 0) {
      nodes.addElement(original.substring(0, index));
      original = original.substring(index + separator.length());
      index = original.indexOf(separator);
    }
    nodes.addElement(original);
    String[] result = new String[nodes.size()];
    if(nodes.size() > 0) {
      for(int loop = 0; loop < nodes.size(); loop++) {
        result[loop] = ((String) nodes.elementAt(loop)).trim();
      }
    }
    return result;
  }

  private void fireTrackingUrls() {
    try {
      if(response[7] != null && response[7].trim().length() != 0) {
        fetch(response[7].trim(), 2);
      }
      if(response[8] != null && response[8].trim().length() != 0) {
        String[] thirdpartyResponses = split(response[8].trim(), ",");
        if(thirdpartyResponses != null) {
          for(int loop = 0; loop < thirdpartyResponses.length; loop++) {
            fetch(thirdpartyResponses[loop].trim(), 2);
          }
        }
      }
    } catch(Exception e) {
    }
  }

  public final void run() {
    try {
      // Checks the flags again without sleeping between passes; each flag is cleared after its
      // fetch returns.
      while(running) {
        if(configFlag) {
          fetch(Analytics.trackingUrl, 0);
          configFlag = false;
        }
        if(imageFlag) {
          // response[1] is the image URL whose presence made parseConfig set imageFlag.
          fetch(response[1].trim(), 1);
          imageFlag = false;
        }
      }
    } catch(Exception e) {
      running = false;
    }
  }
}
