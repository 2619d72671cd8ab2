/*
 * Gives typed access to one user record in a FlatBuffers buffer and builds such records.
 * getRootAsUserTable points a table at the buffer's root. Each accessor looks its slot up in the
 * vtable and returns the type's default when the field is absent. createUserTable fills every slot
 * between startTable and endTable and returns the new table's offset.
 */
package kz.albevo.sdk.api.models;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads and builds the FlatBuffers table the signed-in user is kept in: ids and balance as numbers,
 * the texts as string offsets and the additional info as a nested {@link AdditionalInfoTable}.
 * Each slot's vtable offset is 4 + 2 * slot; changing a slot number breaks buffers written before.
 */
final class UserTable extends Table {
  public static UserTable getRootAsUserTable(ByteBuffer _bb) { return getRootAsUserTable(_bb, new UserTable()); }
  /**
   * Switches the buffer itself to little-endian. The root offset is a 4-byte int at the position,
   * relative to it: position 0 holding 12 puts the table at 12.
   */
  public static UserTable getRootAsUserTable(ByteBuffer _bb, UserTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public UserTable __init(int _i, ByteBuffer _bb) {
    bb_pos = _i;
    bb = _bb;
    return this;
  }

  /**
   * The builder skips a value equal to its default, so a stored 0 and a missing id both read back
   * as 0.
   */
  public long id() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public long localProjectId() { int o = __offset(6); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public String email() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public String name() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public int balance() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String createdAt() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public String regionId() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public String region() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Any nonzero byte reads as true.
   */
  public boolean isActivated() { int o = __offset(20); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  /**
   * Allocates a new AdditionalInfoTable on each call; __indirect follows the stored offset to the
   * nested table.
   */
  public AdditionalInfoTable additionalInfo() { int o = __offset(22); return o != 0 ? new AdditionalInfoTable().__init(__indirect(o + bb_pos), bb) : null; }

  /**
   * String and nested-table offsets must be created before this call, because a FlatBuffers
   * builder cannot start another object while a table is open.
   */
  public static int createUserTable(FlatBufferBuilder builder,
      long id,
      long localProjectId,
      int email,
      int name,
      int balance,
      int createdAt,
      int regionId,
      int region,
      boolean isActivated,
      int additionalInfo) {
    // The 10 here must cover the highest slot, 9.
    builder.startTable(10);
    // The 8-byte fields go first so the builder pads least.
    UserTable.addLocalProjectId(builder, localProjectId);
    UserTable.addId(builder, id);
    UserTable.addAdditionalInfo(builder, additionalInfo);
    UserTable.addRegion(builder, region);
    UserTable.addRegionId(builder, regionId);
    UserTable.addCreatedAt(builder, createdAt);
    UserTable.addBalance(builder, balance);
    UserTable.addName(builder, name);
    UserTable.addEmail(builder, email);
    UserTable.addIsActivated(builder, isActivated);
    return UserTable.endUserTable(builder);
  }

  /**
   * Slot numbers must match the readers: slot 9 here is read at vtable offset 22 by
   * additionalInfo.
   */
  public static void addId(FlatBufferBuilder builder, long id) { builder.addLong(0, id, 0L); }
  public static void addLocalProjectId(FlatBufferBuilder builder, long localProjectId) { builder.addLong(1, localProjectId, 0L); }
  public static void addEmail(FlatBufferBuilder builder, int emailOffset) { builder.addOffset(2, emailOffset, 0); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(3, nameOffset, 0); }
  public static void addBalance(FlatBufferBuilder builder, int balance) { builder.addInt(4, balance, 0); }
  public static void addCreatedAt(FlatBufferBuilder builder, int createdAtOffset) { builder.addOffset(5, createdAtOffset, 0); }
  public static void addRegionId(FlatBufferBuilder builder, int regionIdOffset) { builder.addOffset(6, regionIdOffset, 0); }
  public static void addRegion(FlatBufferBuilder builder, int regionOffset) { builder.addOffset(7, regionOffset, 0); }
  public static void addIsActivated(FlatBufferBuilder builder, boolean isActivated) { builder.addBoolean(8, isActivated, false); }
  public static void addAdditionalInfo(FlatBufferBuilder builder, int additionalInfoOffset) { builder.addOffset(9, additionalInfoOffset, 0); }
  /**
   * Returns the finished table's offset, to be stored in a parent table or passed to the builder's
   * finish.
   */
  public static int endUserTable(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
