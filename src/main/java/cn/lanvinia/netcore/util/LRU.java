/*
 * A LinkedHashMap capped at maxSize entries that, when a put pushes the size past the cap, drops
 * the eldest entry. If a remove listener is set, it also closes the evicted value as a
 * DatagramChannel and removes that key and channel from the port tables and the server's channel
 * map. get and put are synchronized, and removeEldestEntry runs inside put, so eviction happens
 * under the same lock.
 */
package cn.lanvinia.netcore.util;

import listener.RemoveListener;

import java.nio.channels.DatagramChannel;
import java.util.LinkedHashMap;
import java.util.Map;

import common.SessionRemovalListener;

import net.valsarex.PortTables;

import net.rallaro.UdpProxyServer;

public class LRU<K, V> extends LinkedHashMap<K, V> {
  private static final long serialVersionUID = 1L;
  private RemoveListener mRemoveListener = null;
  private int maxSize;
  
  /**
   * With accessOrder true, each get moves its key to the youngest end, so eviction drops the least
   * recently used entry instead of the oldest inserted one.
   */
  public LRU(int initialCapacity, float loadFactor, boolean accessOrder, int maxCapacity){
    super(initialCapacity, loadFactor, accessOrder);
    this.maxSize = maxCapacity;
  }
    
  public synchronized V get(Object key){
    return super.get(key);
  }
    

  public synchronized V put(K key, V value){
    return super.put(key, value);
  }
    
  @Override
  public boolean removeEldestEntry(Map.Entry<K, V> eldest) {    
    // Eviction happens whenever the size exceeds the cap, with or without a listener. The listener
    // only adds cleanup, and it requires keys to be Short, values DatagramChannel, and a listener
    // whose server is a UdpProxyServer.
    if( size() > maxSize){
      if(mRemoveListener!=null){
        SessionRemovalListener listener = (SessionRemovalListener) mRemoveListener;
        if (eldest != null) {
          // close the evicted channel and drop its port mappings
          DatagramChannel channel = (DatagramChannel) eldest.getValue();
          try {
            channel.close();
          } catch (Exception e) {
            // A failed close is only printed, so the table entries below are still removed.
            e.printStackTrace();
          }
          PortTables.addressTable.entries.remove((Short) eldest.getKey());
          PortTables.reverseTable.entries.remove((Short) eldest.getKey());
          ((UdpProxyServer) listener.server).portToChannel.remove(channel);
        }
      }
      return true;
    }
    return false;
  }
    

  public void setRemoveListener(RemoveListener listener){
    this.mRemoveListener = listener;
  }
    
}
