/*
 * Static factories build two small holders with public fields: ClassPair keeps two Class
 * references, and ClassValuePair adds an optional value. The class also hands out one shared
 * Holder instance, created when the class is initialized.
 */
package app.bluetooth.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import common.FactoryMethod;
import common.Holder;

public class ClassPairs {

	/**
	 * Created once at class initialization; getDefaultHolder returns this same instance to every
	 * caller, so any state it keeps is shared.
	 */
	@NonNull
	private static final Holder DEFAULT_HOLDER = new Holder();

	@FactoryMethod
	public static ClassPair newClassPair(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass) {
		return new ClassPair(firstClass, secondClass);
	}

	/**
	 * Leaves value null; use the three-argument overload to set it at construction.
	 */
	@FactoryMethod
	public static  ClassValuePair newValuePair(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass) {
		return new ClassValuePair(firstClass, secondClass);
	}

	@FactoryMethod
	public static  ClassValuePair newValuePair(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass, @Nullable Object value) {
		return new ClassValuePair(firstClass, secondClass, value);
	}

	@NonNull 
	public static Holder getDefaultHolder() {
		return DEFAULT_HOLDER;
	}

	/**
	 * Private so the class is used only through its static members.
	 */
	private ClassPairs() {
	}

	public static class ClassPair {
		@NonNull 
		public Class<?> firstClass;
		@NonNull 
		public Class<?> secondClass;

		public ClassPair(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass) {
			this.firstClass = firstClass;
			this.secondClass = secondClass;
		}

	}

	/**
	 * All fields are public and mutable, so callers may reassign them after construction; the
	 * nullness annotations are lint hints and are not checked at runtime.
	 */
	public static class ClassValuePair {
		@NonNull 
		public Class<?> firstClass;
		@NonNull 
		public Class<?> secondClass;
		@Nullable
		public Object  value;

		public ClassValuePair(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass) {
			this.firstClass = firstClass;
			this.secondClass = secondClass;
		}

		public ClassValuePair(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass, @Nullable Object value) {
			this.firstClass = firstClass;
			this.secondClass = secondClass;
			this.value = value;
		}

	}

}
