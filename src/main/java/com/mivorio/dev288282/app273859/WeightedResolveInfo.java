/*
 * Pairs a ResolveInfo with a float weight so candidates can be ranked, highest weight first.
 * Equality and hash code depend on the weight alone, so entries for two different apps with equal
 * weights count as equal.
 */
package com.mivorio.dev288282.app273859;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

public final class WeightedResolveInfo
      implements Comparable<Object>
{
   public final ResolveInfo resolveInfo;
   public float weight;
   final ChooserModel owner;

   /**
    * No default constructor. Always need a {@link ResolveInfo}
    *
    * @param ri the ResolveInfo object that may contain an app for the sharing intent
    */
   public WeightedResolveInfo(ChooserModel owner, ResolveInfo ri)
   {
      this.owner = owner;
      this.resolveInfo = ri;
   }

   @Override
   public int compareTo(Object other)
   {
      WeightedResolveInfo otherRs = (WeightedResolveInfo) other;
      // For non-negative weights the float bit patterns grow with the value, so subtracting this
      // from other sorts larger weights first; for example, 2.0 ranks before 1.0.
      return Float.floatToIntBits(otherRs.weight)
            - Float.floatToIntBits(this.weight);
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      result = prime * result + Float.floatToIntBits(weight);
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if(this == obj)
         return true;
      if(obj == null)
         return false;
      if(getClass() != obj.getClass())
         return false;
      WeightedResolveInfo other = (WeightedResolveInfo) obj;
      if(Float.floatToIntBits(weight) != Float.floatToIntBits(other.weight))
         return false;
      return true;
   }

   @Override
   public String toString()
   {
      final StringBuilder sb = new StringBuilder();
      sb.append("[");

      sb.append("resolveInfo:").append(this.resolveInfo.toString());
      // BigDecimal prints the float's exact binary value, so 0.1f appears as
      // 0.100000001490116119384765625.
      sb.append("; weight:").append(new BigDecimal(this.weight));

      sb.append("]");

      return sb.toString();
   }
}
