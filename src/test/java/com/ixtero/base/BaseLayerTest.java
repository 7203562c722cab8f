/*
 * Exercises base-layer rules under Robolectric: HttpCallback turning a raw JSON body into its
 * generic type, SpUtils defaults and reads under a different type than the one stored, RSAUtils
 * output checked by decrypting it with the matching private key, and the order in which
 * BaseActivity calls its hooks during onCreate. The tests share no state except the SpUtils
 * singleton, whose stored values carry over between tests, so the settings test removes its keys
 * before asserting defaults.
 */
package com.ixtero.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Base64;
import android.widget.FrameLayout;

import com.google.gson.JsonSyntaxException;
import com.ixtero.base.activity.BaseActivity;
import com.ixtero.base.manager.OkHttpRequestManagerTest.Callback;
import com.ixtero.base.model.DeviceList;
import com.ixtero.base.utils.RSAUtils;
import com.ixtero.base.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/** The rules the base layer rests on. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Test
    public void httpCallbackParsesItsTypeAndSendsParseErrorsToOnFailure() {
        // The anonymous subclass keeps DeviceList as the generic superclass argument; HttpCallback
        // resolves the parse target from it.
        Callback<DeviceList> ok = new Callback<DeviceList>() {};
        // Passing the raw body string makes HttpCallback parse it and call the typed onSuccess,
        // which stores the parsed DeviceList in result.
        ok.onSuccess("{\"code\":0,\"data\":[{\"did\":\"A6\",\"user_id\":100034,\"device_status\":1}]}");
        assertEquals("A6", ok.result.data.get(0).did);
        assertEquals(100034L, ok.result.data.get(0).user_id.longValue());

        Callback<DeviceList> bad = new Callback<DeviceList>() {};
        // The body stops after "data":, so parsing throws; the typed onSuccess never runs, result
        // stays null, and the JsonSyntaxException goes to onFailure.
        bad.onSuccess("{\"code\":0,\"data\":");
        assertNull(bad.result);
        assertTrue(bad.failure instanceof JsonSyntaxException);
    }

    @Test
    public void spUtilsDefaultsAndValuesPutUnderOtherTypes() {
        SpUtils sp = SpUtils.getInstance();
        for (String key : new String[]{"device_id", "is_login", "first_install_tips", "product_id", "setting_language"}) {
            sp.remove(key); // the settings singleton outlives a test
        }
        // Once the key is removed, getString gives null and the one-argument getBoolean gives
        // false.
        assertNull(sp.getString("device_id"));
        assertFalse(sp.getBoolean("is_login"));
        assertTrue(sp.getBoolean("first_install_tips", true));
        assertEquals(-1, sp.getLong("product_id", -1));
        assertEquals(0, sp.getInt("setting_language", 0));

        // A long stored here reads back as the string "100034", so reads convert between types.
        sp.put("user_id", 100034L);
        assertEquals("100034", sp.getString("user_id"));
        // The int 7 reads back through getLong instead of falling to the -1 default.
        sp.put("product_id", 7);
        assertEquals(7, sp.getLong("product_id", -1));
        sp.put("is_login", true);
        assertTrue(sp.getBoolean("is_login"));
        sp.remove("is_login");
        assertFalse(sp.getBoolean("is_login"));
    }

    @Test
    public void rsaEncryptsWithThePublicKeySoOnlyThePrivateKeyReadsIt() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 2048-bit pair per run; the public key's standard encoding goes to RSAUtils as
        // unwrapped Base64, the form it takes.
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        String sent = RSAUtils.encrypt("secret1,1700000000000", publicKey);
        assertFalse(sent.contains("secret1"));
        // The round trip only succeeds if RSAUtils produced Base64 of a PKCS#1 v1.5 ciphertext
        // under the public key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("secret1,1700000000000", new String(cipher.doFinal(Base64.decode(sent, Base64.DEFAULT)), "UTF-8"));
    }

    /**
     * Records each BaseActivity hook as it is called, so the test can compare the order.
     */
    public static class TemplateActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            calls.add("layout");
            return R.layout.dialog_loading;
        }

        @Override
        protected void initData() {
            // The content frame's child count at this point shows whether the layout was already
            // attached; 1 means it was.
            calls.add("initData:" + ((FrameLayout) findViewById(android.R.id.content)).getChildCount());
        }

        @Override
        protected void observerClick() {
            calls.add("observerClick");
        }
    }

    @Test
    public void baseActivityInflatesTheLayoutThenInitsDataThenWiresClicks() {
        // create() drives onCreate, which must call getLayoutId, then initData with the layout in
        // place, then observerClick.
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).create(new Bundle()).get();
        assertEquals("[layout, initData:1, observerClick]", activity.calls.toString());
    }
}
