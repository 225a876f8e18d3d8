/**
 * Actor made by Game.fill for stage rows of kinds 5, 8, 10 and 11.
 */
public class Item extends Actor {
}
