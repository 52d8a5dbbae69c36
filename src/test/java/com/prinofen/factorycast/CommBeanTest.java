package com.prinofen.factorycast;

import com.prinofen.TestModule;
import stubs.ModuleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class CommBeanTest
{
	private ModuleServer module;
	private CommBean comm;

	@Before
	public void setUp() throws Exception
	{
		module = TestModule.start();
		comm = new CommBean("127.0.0.1");
	}

	@After
	public void tearDown()
	{
		comm.stop();
		module.stop();
	}

	/** Waits up to 5 s for the ref to have the value, or a status that contains the text. */
	private static void await(MonitorRef ref, String value, String status) throws InterruptedException
	{
		// 100 tries of 50 ms give the 5 s limit. When time runs out the method just returns, and
		// the caller's assertions then report the failure.
		for (int i = 0; i < 100; ++i) {
			if (value != null ? value.equals(ref.getValue()) : ref.getSubscribeStatus().contains(status)) {
				return;
			}
			Thread.sleep(50);
		}
	}

	@Test
	public void watchedVariableGetsItsValueAndUnknownOneItsError() throws Exception
	{
		// An empty string from write means the write succeeded. The test expects the value written
		// to Level to be read back through %MW0.
		assertEquals("", comm.write("Level", "42"));
		MonitorRef level = new MonitorRef("%MW0");
		MonitorRef unknown = new MonitorRef("Nowhere");
		comm.subscribe(level);
		comm.subscribe(unknown);
		await(level, "42", null);
		await(unknown, null, "Nowhere");
		assertEquals("42", level.getValue());
		assertEquals("", level.getSubscribeStatus());
		assertEquals("unknown variable Nowhere", unknown.getSubscribeStatus());
	}

	@Test
	public void writeAndRefusedWriteReachSetRefStatus() throws Exception
	{
		SetRef pump = new SetRef("Pump", comm);
		final Vector<Object> statuses = new Vector<Object>();
		pump.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event)
			{
				statuses.addElement(event.getPropertyName() + "=" + event.getNewValue());
			}
		});
		pump.setValue("2");
		assertTrue(pump.getStatus(), pump.getStatus().contains("BOOL"));
		pump.setValue("1");
		assertEquals("", pump.getStatus());
		// One event is expected per setValue: first the refused write's status, then the status
		// cleared to empty.
		assertEquals(2, statuses.size());
		assertEquals("status=", statuses.elementAt(1));

		MonitorRef ref = new MonitorRef("%M1");
		comm.subscribe(ref);
		comm.refresh();
		await(ref, "1", null);
		assertEquals("1", ref.getValue());
	}
}
