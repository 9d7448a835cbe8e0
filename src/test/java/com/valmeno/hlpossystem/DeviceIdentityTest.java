/*
 * Checks how the helper derives a device identity. A MAC address is rebuilt from an IPv6
 * link-local address. The device id is the phone's IMEI when READ_PHONE_STATE is granted and
 * otherwise the wlan0 address, and deviceID keeps its result in the static global_deviceid.
 */
package com.valmeno.hlpossystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Inet6Address;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    @Before
    public void setUp() {
        // Clears the static field that deviceID stores its result in, so an id found in one test
        // does not carry into the next.
        MySQLiteHelper.global_deviceid = "";
    }

    @Test
    public void macAddressComesFromTheLinkLocalAddress() throws Exception {
        // The interface id fc:ff:fe00:1 is the bytes 00 fc 00 ff fe 00 00 01. Dropping the middle
        // ff fe leaves 00 fc 00 00 00 01, and flipping the 02 bit of the first byte gives
        // 02:fc:00:00:00:01.
        byte[] mac = MySQLiteHelper.getMacAddressFromIpv6((Inet6Address) InetAddress.getByName("fe80::fc:ff:fe00:1"));
        assertEquals("02:fc:00:00:00:01", MySQLiteHelper.byteArrayToHex(mac));

        // The same interface id under a 2001:db8 prefix gives null, and so does fe80::1, whose
        // interface id has no ff:fe in its middle.
        assertNull(MySQLiteHelper.getMacAddressFromIpv6((Inet6Address) InetAddress.getByName("2001:db8::fc:ff:fe00:1")));
        assertNull(MySQLiteHelper.getMacAddressFromIpv6((Inet6Address) InetAddress.getByName("fe80::1")));
        assertNull(MySQLiteHelper.byteArrayToHex(null));

        // this machine's own address: a MAC, or null without a link-local IPv6 address
        String own = MySQLiteHelper.macAddress(RuntimeEnvironment.getApplication());
        // The message argument prints the value if the format check fails.
        assertTrue(own, own == null || own.matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
    }

    @Test
    public void deviceIdComesFromThePhoneWhenPermitted() {
        Application application = RuntimeEnvironment.getApplication();
        // The shadow's IMEI is only used once the permission below is granted.
        shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        // without the permission, the wlan0 address (none on a machine without wlan0)
        String wlan0 = MySQLiteHelper.macAddressFromDir(application);
        // Without READ_PHONE_STATE, deviceID returns the same value as macAddressFromDir and
        // stores it.
        assertEquals(wlan0, MySQLiteHelper.deviceID(application));
        assertEquals(wlan0, MySQLiteHelper.global_deviceid);
        // Reset here, or the next call would return the stored wlan0 value instead of reading the
        // phone.
        MySQLiteHelper.global_deviceid = "";

        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("356938035643809", MySQLiteHelper.deviceID(application));
        assertEquals("356938035643809", MySQLiteHelper.global_deviceid);

        shadowOf(application).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once an id is stored, it is returned even after the permission is taken away, so the
        // phone is not asked again.
        assertEquals("356938035643809", MySQLiteHelper.deviceID(application));
    }
}
