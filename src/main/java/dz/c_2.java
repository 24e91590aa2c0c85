package dz;

import cz.z0_2;

import java.util.Map;

import t00.e0_2;

public interface c_2 {

  Map a();

  b00.c_2 e();

  e0_2 getType();

  z0_2 h();

  abstract class a_2 {

    /**
     * Returns null when no class resolves or when v00.k_2.m rejects it.
     */
    public static b00.c_2 a(c_2 descriptor) {
      cz.e_2 classDescriptor = j00.c_2.i(descriptor);
      if (classDescriptor != null) {
        if (v00.k_2.m(classDescriptor)) {
          classDescriptor = null;
        }
        if (classDescriptor != null) {
          return j00.c_2.h(classDescriptor);
        }
      }
      return null;
    }
  }
}
