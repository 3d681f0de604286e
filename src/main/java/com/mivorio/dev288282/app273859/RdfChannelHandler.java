package com.mivorio.dev288282.app273859;

/**
 * Field paths for RDF items written inside the channel element instead of beside it.
 */
final class RdfChannelHandler extends RdfItemHandler {
   @Override
   public final String getBasePath() {
      return RDF + RSS + "channel/" + RSS + "item";
   }
}
