package MGAM;

/**
 * Gun
 * 
 * The gun class is in charge of targeting the enemy,
 * and shooting
 */
public class Gun extends Component{
	
	public BotMaster bot;
	
	public Gun(BotMaster bot) {
		this.bot = bot;
	}
		
	/**
	 * Called once per tick by BotMaster.executeBehavior; does nothing here.
	 */
	public void shoot() {
		
	}
	
	public void initialize() {
		
	}
}
