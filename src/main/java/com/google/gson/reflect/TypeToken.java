/*
 * Captures a full generic type, including type arguments that Java erases at runtime, together
 * with its raw class. The protected constructor is meant for anonymous subclasses and reads the
 * type argument from the subclass's generic superclass. The package constructor and the get
 * factories take an explicit Type instead. Both paths canonicalize the type and cache its raw
 * class and hash, and equality compares the captured types, not the tokens' classes.
 */
package com.google.gson.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// 简而言之，就是提供了一种方案来弥补java泛型擦除的情况。通过实现 TypeToken 类 来获取并操作构造函数中传入的类型。
// 下面的代码可以看出，在初始化方法 TypeToken 中 ， type 参数为 子类对象的泛型。
// 示例：
// class TypeUtil<T> extends TypeToken<T>{ } ，这里面 type 中，属性 actualTypeArguments 是一个数组，也就是对应着传入的参数类型。
// 所以，getSuperclassTypeArgument  函数 使用 [0] 来处理。
public class TypeToken<T> {
  final Class<? super T> rawType;
  final Type type;
  final int hash;

  protected TypeToken() {
    this.type = getSuperclassTypeArgument(getClass());
    this.rawType = (Class<? super T>)$Gson$Types.getRawType(this.type);
    this.hash = this.type.hashCode();
  }

  TypeToken(Type type) {
    com.google.gson.internal.$Gson$Preconditions.checkNotNull(type);
    this.type = $Gson$Types.canonicalize(type);
    this.rawType = (Class<? super T>)$Gson$Types.getRawType(this.type);
    this.hash = this.type.hashCode();
  }

  public static <T> TypeToken<T> get(Class<T> type) {
    return new TypeToken<>(type);
  }

  public static TypeToken<?> get(Type type) {
    return new TypeToken<>(type);
  }

  static Type getSuperclassTypeArgument(Class<?> superclass) {
    Type superType = superclass.getGenericSuperclass();
    if(superType instanceof Class) {
      // Thrown when the subclass names no type argument, as with a raw TypeToken supertype.
      throw new RuntimeException("Missing type parameter.");
    } else {
      ParameterizedType parameterized = (ParameterizedType)superType;
      return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
  }

  public final Class<? super T> getRawType() {
    return this.rawType;
  }

  public final Type getType() {
    return this.type;
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken)o).type);
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }

  @Override
  public final String toString() {
    return $Gson$Types.typeToString(this.type);
  }
}
