package com.dorrerio.perfsuite.nocode.dto;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Base of the scenario.json DTOs: keeps the JSON keys a DTO does not declare, so a Gson read and write of a scenario loses nothing.
 */
public abstract class NoCodeDTO
{
	transient JsonObject otherKeys;

	public static class KeepOtherKeys implements TypeAdapterFactory
	{
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
		{
			TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
			TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
			return new TypeAdapter<T>()
			{
				@Override
				public void write(JsonWriter out, T value) throws IOException
				{
					JsonElement tree = delegate.toJsonTree(value);
					if (value != null && ((NoCodeDTO) value).otherKeys != null)
						for (Map.Entry<String, JsonElement> entry : ((NoCodeDTO) value).otherKeys.entrySet())
							tree.getAsJsonObject().add(entry.getKey(), entry.getValue());
					elements.write(out, tree);
				}

				@Override
				public T read(JsonReader in) throws IOException
				{
					JsonElement tree = elements.read(in);
					T value = delegate.fromJsonTree(tree);
					if (value != null)
					{
						for (Field field : type.getRawType().getDeclaredFields())
							tree.getAsJsonObject().remove(field.getName());
						((NoCodeDTO) value).otherKeys = tree.getAsJsonObject();
					}
					return value;
				}
			};
		}
	}
}
