/*
 * Declares a type-constructor marker contract over Kotlin reflection's internal type model.
 * getParameters returns type parameter descriptors. The other members return a nullable classifier
 * descriptor, the Kotlin built-ins, a boolean and a collection of Kotlin types. One more member
 * takes a KotlinTypeRefiner and returns another d36.
 */
package com.dormelor.sdk.library;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface d36 extends TypeConstructorMarker {
    @Nullable
    ClassifierDescriptor d();

    @NotNull
    KotlinBuiltIns m();

    @NotNull
    List<TypeParameterDescriptor> getParameters();

    boolean e();

    @NotNull
    Collection<KotlinType> b();

    @NotNull
    d36 a(@NotNull KotlinTypeRefiner input);
}
