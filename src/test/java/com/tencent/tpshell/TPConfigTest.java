/*
 * Checks that TPConfig.useReflectionMode returns false.
 */
package com.tencent.tpshell;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TPConfigTest {

    @Test
    public void reflectionModeIsOffForTheGivenConfig() {
        assertFalse(TPConfig.useReflectionMode());
    }
}
