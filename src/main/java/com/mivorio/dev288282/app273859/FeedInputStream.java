package com.mivorio.dev288282.app273859;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A feed body that starts at its first '<': whitespace, a byte-order mark or other bytes that
 * some servers send before the XML declaration are dropped, since the XML parser refuses them.
 */
final class FeedInputStream extends FilterInputStream {
   private boolean started = false;

   FeedInputStream(InputStream in) {
      super(in);
   }

   @Override
   public int read() throws IOException {
      byte[] one = new byte[1];
      return this.read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      int count = super.read(buffer, offset, length);
      while (!this.started && count > 0) {
         for (int i = 0; i < count; i++) {
            if (buffer[offset + i] == '<') {
               this.started = true;
               System.arraycopy(buffer, offset + i, buffer, offset, count - i);
               return count - i;
            }
         }
         count = super.read(buffer, offset, length);
      }
      return count;
   }

}
