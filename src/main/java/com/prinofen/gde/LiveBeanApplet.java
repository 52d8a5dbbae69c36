package com.prinofen.gde;

import com.prinofen.factorycast.AppletColorTable;
import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.LiveLabelMgrApplet;
import com.prinofen.misc.GlobalConfig;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

public class LiveBeanApplet extends Applet
{

public void init()
{
	GlobalConfig.setLanguage(getParameter("Language"));
	setLocale(GlobalConfig.getLocale());
	//
	setLayout(null);
	GdeStrings.init(getLocale());
	//
	String sLib = getParameter("LIBRARY");
	libName = sLib != null ? sLib : "<?>";
	//
	String sBean = getParameter("BEAN");
	beanName = sBean != null ? sBean : "<?>";
	//
	String sBgnd = getParameter("BACKGRND");
	if (sBgnd != null)
	{
		Color color = AppletColorTable.lookupColor(sBgnd);
		if (color != null) setBackground(color);
	}
	background = getBackground();
}//end init

//################################################################

public void start()
{
	mgr = findCommMgr();
	if (mgr == null)		// No communications
	{
		// Show there's a problem.
		if (wrapper != null) wrapper.setErrorStatus(true);
		setBackground(Color.magenta);
		repaint();
		return;
	}//end if no communications
	//
	CommBean comm = mgr.getCommBean();
	//
	if (comm != this.comm || wrapper == null)		// New applet
	{
		this.comm = comm;
		if (wrapper != null)
		{
			wrapper.disconnect();
			wrapper.connect(comm);
		}//end if we already have a bean
		else
		{
			wrapper = mgr.getInstance(libName, beanName);
			if (wrapper != null)
			{
				setBeanProperties();
				//
				int x = Math.max(0, (getSize().width - wrapper.getSize().width) / 2);
				int y = Math.max(0, (getSize().height - wrapper.getSize().height) / 2);
				wrapper.setLocation(x, y);
				wrapper.setUserInputEnabled(true);
				add(wrapper);
				//
				wrapper.connect(comm);
				wrapper.setUserInputEnabled(mgr.isPasswordOK());
			}//end if found bean
			else ErrorHandler.report(
				GdeStrings.getFormattedString(
					"INSTANCE_ERROR", new Object[] { libName, beanName } ));
		}//end else need new wrapper
	}//end if new applet
	else
	{
		wrapper.setErrorStatus(wrapper.getGraphicalObject().isErrorStatus());
		setBackground(background);
		repaint();
		return;
	}//end else same applet
	//
	mgr.addPasswordListener(this);
	mgr.clientModified();
	setBackground(background);
	repaint();
}//end start

//################################################################

public void destroy()
{
	if (mgr != null) mgr.removePasswordListener(this);
	super.destroy();
}//end destroy

//################################################################

void passwordEntered(boolean fEnabled)
{
	if (wrapper != null) wrapper.setUserInputEnabled(fEnabled);
}//end passwordEntered

//################################################################

// Set the bean's properties based on the contents of
// the PROPERTIES parameter.
//
private void setBeanProperties()
{
	String params = getParameter("PROPERTIES");
	if (params == null) return;
	//
	Component component = wrapper.getBean();
	String mesg = null;
	//
	BeanInfo info = BeanLoader.getBeanInfo(component.getClass());
	if (info == null) return;		// Hmmm, we loaded it, so it must exist
	PropertyDescriptor[] props = info.getPropertyDescriptors();
	if (props == null || props.length == 0)
	{
		System.err.println("No properties for " + component.getName());
		return;
	}//end if no properties
	//
	StringTokenizer tokenizer = new StringTokenizer(params, "|");
	//
	while (tokenizer.hasMoreTokens())
	{
		String param = tokenizer.nextToken();
		//
		String propName, propValString;
		PropertyDescriptor propDesc = null;
		try
		{
			int delim = param.indexOf("=");
			propName = param.substring(0, delim).trim();
			propValString = param.substring(delim + 1).trim();
		}//end try
		catch (Exception e)
		{
			mesg = GdeStrings.getFormattedString(
				"INVALID_TOKEN_ERROR",
				new Object[] { param });
			ErrorHandler.report(libName, beanName, mesg);
			continue;
		}//end catch
		//
		for (int i = 0; i < props.length; ++i)
		{
			if (propName.equals(props[i].getName()))
			{
				propDesc = props[i];
				break;
			}//end if matched property
		}//end for each property
		//
		if (propDesc == null)
		{
			mesg = GdeStrings.getFormattedString(
				"NO_SUCH_PROPERTY_ERROR",
				new Object[] { propName });
			ErrorHandler.report(libName, beanName, mesg);
			continue;
		}//end if not found
		//
		Method reader = propDesc.getReadMethod();
		Method writer = propDesc.getWriteMethod();
		//
		if (reader == null || writer == null)
		{
			mesg = GdeStrings.getFormattedString(
				"INVALID_PROPERTY_ERROR",
				new Object[] { propName });
			ErrorHandler.report(libName, beanName, mesg);
			continue;
		}//end if not found
		//
		try
		{
			// Instantiate a PropertyEditor for editing this property.
			// If we get an exception, go get the default
			// PropertyEditor for this type.
			//
			PropertyEditor editor = null;
			Class<?> editorClass = propDesc.getPropertyEditorClass();
			if (editorClass != null)
			{
				try { editor = (PropertyEditor)editorClass.newInstance(); }
				catch (Exception ex) { /* ignore */ }
			}//end if editor class is specified
			if (editor == null)
				editor = GdePropertyEditorManager.findEditor( propDesc.getPropertyType() );
			//
			if (editor == null)
			{
				mesg = GdeStrings.getFormattedString(
					"NO_EDITOR_ERROR",
					new Object[] { propName });
				ErrorHandler.report(libName, beanName, mesg);
				continue;
			}//end if no editor
			//
			// Set the editor's value to the property's current value.
			// Make sure there's a string that corresponds to this value;
			// if not, we can't set this property.
			//
			Object propValObj = reader.invoke(component, ZERO_ARGS);
			editor.setValue(propValObj);
			if (editor.getAsText() == null)
			{
				mesg = GdeStrings.getFormattedString(
					"NO_TEXTEDIT_ERROR",
					new Object[] { propName });
				ErrorHandler.report(libName, beanName, mesg);
				continue;
			}//end if can't convert to text
			//
			// Now set the value based on the string in the tag.
			//
			editor.setAsText(propValString);
			writer.invoke(component, new Object[] { editor.getValue() } );
			//
		}//end try
		//
		catch (IllegalArgumentException e2)
		{
			mesg = GdeStrings.getFormattedString(
				"ILLEGAL_VALUE_ERROR",
				new Object[] { propValString, propName });
			ErrorHandler.report(libName, beanName, mesg);
		}//end catch
		catch (IllegalAccessException e2)
		{
			System.err.println("Skipping property " + propName +
				".  IllegalAccessException: " + e2);
			e2.printStackTrace();
		}//end catch
		catch (InvocationTargetException e2)
		{
			Throwable target = e2.getTargetException();
			System.err.println("Skipping property " + propName +
				".  Exception on target: " + target);
			target.printStackTrace();
		}//end catch
		catch (Exception e)
		{
			System.err.println("Skipping property " + propName +
				".  Exception: " + e);
			e.printStackTrace();
		}//end catch
		//
	}//end while more properties
}//end setBeanProperties

//################################################################

private LiveBeanMgrApplet findCommMgr()
{
	String global = getParameter("GLOBAL_COMM_MGR");
	boolean useGlobal = (global == null) ? false : global.equalsIgnoreCase("TRUE");

	// A null context makes the search global
	AppletContext context = useGlobal ? null : getAppletContext();
	LiveLabelMgrApplet mgr = LiveLabelMgrApplet.findCommMgr(context);
	//
	if (mgr instanceof LiveBeanMgrApplet) return (LiveBeanMgrApplet)mgr;
	//
	ErrorHandler.report(libName, beanName, GdeStrings.getString("NO_MGR_ERROR"));
	return null;
	//
}//end findCommMgr
//
private static final Object[] ZERO_ARGS = new Object[0];

// Our bean manager applet, which does all the real work.
private LiveBeanMgrApplet mgr;
private String libName;
private String beanName;
private Color background;
private CommBean comm;
private Wrapper wrapper;


}//end LiveBeanApplet class
