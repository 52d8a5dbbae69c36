package com.prinofen.gde;

import com.prinofen.TestModule;
import com.prinofen.factorycast.CommBean;
import stubs.ModuleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.Label;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

public class GdeDisplayListTest
{
	private ModuleServer module;
	private GdeDisplayList list;

	@Before
	public void setUp() throws Exception
	{
		module = TestModule.start();
		list = new GdeDisplayList(Locale.getDefault());
		list.connect("127.0.0.1");
	}

	@After
	public void tearDown()
	{
		list.disconnect();
		module.stop();
	}

	@Test
	public void libraryPutIsGotBack() throws Exception
	{
		BeanBox box = new BeanBox();
		box.add(new Label("Tank"));
		list.put("tanks", box);
		BeanBox back = list.get("tanks");
		assertEquals("Tank", ((Label) back.getComponent(0)).getText());
	}

	@Test
	public void moduleChecksThePasswordAndNeverSendsIt() throws Exception
	{
		assertTrue(list.checkPassword("plc"));
		assertFalse(list.checkPassword("plx"));
		HttpURLConnection conn = (HttpURLConnection) CommBean.moduleURL("127.0.0.1", "password").openConnection();
		// Asking the module for the password file directly is answered with 403 Forbidden.
		assertEquals(HttpURLConnection.HTTP_FORBIDDEN, conn.getResponseCode());
	}

	@Test(expected = IOException.class)
	public void missingLibraryRaisesIOException() throws Exception
	{
		// The fresh module holds no library named none, so get must throw.
		list.get("none");
	}
}
