/*
 * Maps the integer codes 0 to 3 to render-error constants, in the protobuf-lite enum style.
 * forNumber is the single lookup that the value map and the nested verifier both delegate to, so
 * which numbers are accepted depends only on it.
 */
package app.render;

import com.google.protobuf.Internal;

public enum RenderError implements Internal.EnumLite {
   UNSPECIFIED_RENDER_ERROR(0),
   IMAGE_FETCH_ERROR(1),
   IMAGE_DISPLAY_ERROR(2),
   IMAGE_UNSUPPORTED_FORMAT(3);

   // Value map for number lookups; not referenced elsewhere in this class.
   private static final Internal.EnumLiteMap<RenderError> VERIFIER = new Internal.EnumLiteMap<RenderError>() {
      @Override
      public RenderError findValueByNumber(int number) {
         return RenderError.forNumber(number);
      }
   };
   private final int code;

   private RenderError(int code) {
      this.code = code;
   }

   /**
    * The nested comparisons return the matching constant; for example, 2 yields
    * IMAGE_DISPLAY_ERROR. Any number outside 0 to 3, such as -1 or 4, yields null, so callers must
    * check for null.
    */
   public static RenderError forNumber(int number) {
      if(number != 0) {
         if(number != 1) {
            if(number != 2) {
               if(number != 3) {
                  return null;
               } else {
                  return IMAGE_UNSUPPORTED_FORMAT;
               }
            } else {
               return IMAGE_DISPLAY_ERROR;
            }
         } else {
            return IMAGE_FETCH_ERROR;
         }
      } else {
         return UNSPECIFIED_RENDER_ERROR;
      }
   }

   /**
    * Hands out one shared verifier instance on every call.
    */
   public static Internal.EnumVerifier internalGetVerifier() {
      return RenderError.RenderErrorVerifier.INSTANCE;
   }

   @Override
   public final int getNumber() {
      return this.code;
   }

   private static final class RenderErrorVerifier implements Internal.EnumVerifier {
      static final Internal.EnumVerifier INSTANCE = new RenderError.RenderErrorVerifier();

      @Override
      public boolean isInRange(int number) {
         boolean inRange;
         // A number is in range exactly when forNumber recognises it, so adding a case there also
         // widens what the verifier accepts.
         if(RenderError.forNumber(number) != null) {
            inRange = true;
         } else {
            inRange = false;
         }

         return inRange;
      }
   }
}
