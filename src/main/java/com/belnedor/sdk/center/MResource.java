/*
 * Resolves resource ids by name at runtime against the calling app's package, so the code does not
 * need a compiled reference to the app's R class. Most lookups go through Resources.getIdentifier,
 * which returns 0 when nothing matches. Styleable entries cannot be found that way, so they are
 * read by reflection from the nested classes of <package>.R.
 */
package com.belnedor.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.belnedor.sdk.util.Utils;

import java.lang.reflect.Field;

public class MResource {

	/**
	 * The Activity overload resolves the package and resources through the application context.
	 * Both overloads log through Utils.E and still return 0 when the name is not found.
	 */
	public static int getIdByName(Activity act, String className, String name) {
		String packageName = act.getApplication().getApplicationContext().getPackageName();
		Resources resources = act.getApplication().getApplicationContext().getResources();
		int id = resources.getIdentifier(name, className, packageName);
		if (id == 0) {
			Utils.E("getIdByName err=>  name  " + name + "  className  " + className);
		}
		return id;
	}
	public static int getIdByName(Context context, String className, String name){
		String packageName = context.getPackageName();
		Resources resources = context.getResources();
		int id = resources.getIdentifier(name, className, packageName);
		if (id == 0) {
			Utils.E("getIdByName err=>  name  " + name + "  className  " + className);
		}
		return id;
	}
	
	public static int getIdById(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	
	public static int getIdByStyleable(Context context, String name) {
		// When no field matches, getResourceId returns null and unboxing that null throws
		// NullPointerException, so the name must exist.
		return (Integer)getResourceId(context, name, "styleable");
	}
	
	public static int[] getIdsByStyleableArray(Context context, String name){
		// Returns null when the styleable array is missing or reflection fails.
		return (int[])getResourceId(context, name, "styleable");
	}

	public static int getIdByLayout(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getIdByDrawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getIdByColor(Context context, String name) {
		return context.getResources().getIdentifier(name, "color", context.getPackageName());
	}
	
	public static int getIdByStyle(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}

	public static String getStringByString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		// An unknown name gives id 0, and getString(0) then throws Resources.NotFoundException.
		return context.getResources().getString(id);
	}
	
	/**
	 * Loads <package>.R, finds the nested class whose simple name equals subClass, and returns
	 * that class's static field with the given name. It returns null if the class or field is
	 * missing or any reflective step throws.
	 */
	private static Object getResourceId(Context context, String name, String subClass){
		String className = context.getPackageName() + ".R";
		try {
			Class clazzR = Class.forName(className);
			for (Class<?> clazz : clazzR.getClasses()) {
				if (clazz.getSimpleName().equals(subClass)) {
					for (Field field : clazz.getFields()) {
						if (field.getName().equals(name)) {
							return field.get(null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
